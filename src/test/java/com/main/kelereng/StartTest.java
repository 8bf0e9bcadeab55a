/*
 * Runs the game under Robolectric through Host and checks that it starts on the SplashScene and,
 * through Host.until, reaches the MainMenuScreen.
 */
package com.main.kelereng;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensTheMainMenu() {
        Host host = new Host();
        assertTrue(host.screen() instanceof SplashScene);
        host.until(MainMenuScreen.class, 200);
    }
}

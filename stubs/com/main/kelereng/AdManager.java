// Stand-in for the ad service the game was built with (not to be had here), reached as
// MainActivity.adManager: ready from its construction but showing no ad, so the title menu's back
// key opens its exit dialog; setStatus(7) ends the game as the quit paths expect (the activity
// finishes, on the UI thread), other codes and showInviteDialog() show nothing.
package com.main.kelereng;

import android.app.Activity;

public class AdManager {
    public boolean ready = true;

    private final Activity activity;

    // The flag's meaning is not visible in the game's code; the stand-in does not use it.
    public AdManager(Activity activity, boolean flag) {
        this.activity = activity;
    }

    public void setStatus(int code) {
        if (code == 7) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    public void showInviteDialog() {
        // no invite to show
    }
}

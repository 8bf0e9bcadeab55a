// Stand-in for the Facebook SDK's LoginManager. Sign-in is not rebuilt: a log in starts an
// activity for the SDK's login request code, and a RESULT_OK for that code (through
// MainActivity.onActivityResult and its CallbackManager) makes the current AccessToken one
// stand-in user holding the permissions it had plus the requested ones, and tells every
// AccessTokenTracker. Any other result leaves the token as it was. logOut clears it.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    // The SDK's login request code (CallbackManagerImpl's offset 0xface).
    private static final int LOGIN_REQUEST_CODE = 64206;
    private static final String USER_ID = "100001";
    private static final String USER_NAME = "Player";
    // Tokens from a log in last 60 days, as the SDK's do.
    private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Both kinds of log in accept any permissions here; the SDK throws a FacebookException
        // when read and publish permissions are mixed up.
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn(Activity activity, final Collection<String> permissions) {
        CallbackManagerImpl.registerStaticCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    Set<String> granted = new HashSet<String>(permissions);
                    AccessToken current = AccessToken.getCurrentAccessToken();
                    if (current != null) {
                        granted.addAll(current.getPermissions());
                    }
                    GraphRequestAsyncTask.users.put(USER_ID, USER_NAME);
                    AccessToken.setCurrentAccessToken(new AccessToken(USER_ID, granted, new Date(System.currentTimeMillis() + TOKEN_LIFETIME)));
                }
                return true;
            }
        });
        activity.startActivityForResult(new Intent(), LOGIN_REQUEST_CODE);
    }
}

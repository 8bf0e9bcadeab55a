// Stand-in for the Facebook SDK's CallbackManagerImpl: one handler per request code, on this
// manager (dialogs) or for every manager (login, as LoginManager registers it in the SDK).
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    private static final Map<Integer, Callback> staticCallbacks = new HashMap<Integer, Callback>();
    private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public static void registerStaticCallback(int requestCode, Callback callback) {
        // Replaces an earlier handler for the same code, while the SDK keeps the first handler and
        // ignores later ones.
        staticCallbacks.put(requestCode, callback);
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            callback = staticCallbacks.get(requestCode);
        }
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}

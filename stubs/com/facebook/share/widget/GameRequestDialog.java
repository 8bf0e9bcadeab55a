// Stand-in for the Facebook SDK's GameRequestDialog: show keeps the content in shown (in order,
// for tests to read and clear) and starts an activity for the SDK's game-request request code.
// Its result comes back through MainActivity.onActivityResult and the CallbackManager in the
// SDK's shape: RESULT_OK with extras "request" (the request id) and "to[0]", "to[1]", ... (the
// recipients) is a success; an "error_message" extra, as the Facebook web dialogs give, is an
// error; anything else is a cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    // The SDK's game-request request code (CallbackManagerImpl's offset 0xface + 4).
    private static final int GAME_REQUEST_CODE = 64210;

    public static final List<GameRequestContent> shown = new ArrayList<GameRequestContent>();

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public final void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(GAME_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            public boolean onActivityResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra("error_message")) {
                    callback.onError(new FacebookException(data.getStringExtra("error_message")));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Result(data.getExtras()));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void show(GameRequestContent content) {
        shown.add(content);
        activity.startActivityForResult(new Intent(), GAME_REQUEST_CODE);
    }

    public static final class Result {
        private final String requestId;
        private final List<String> to = new ArrayList<String>();

        private Result(Bundle results) {
            requestId = results.getString("request");
            while (results.containsKey("to[" + to.size() + "]")) {
                to.add(results.getString("to[" + to.size() + "]"));
            }
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return to;
        }
    }
}

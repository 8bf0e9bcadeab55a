/*
 * Keeps a player's score in step with the Facebook Graph API and builds a friends leaderboard from
 * the results, and also offers static UI helpers (toast, login, logout, share, rate, invite, quit,
 * event logging) that post their work to the UI thread. A FacebookHelper instance runs a chain of
 * asynchronous requests. loadScores reads the player's stored score. Then either postScore uploads
 * the local score and ScorePostCallback calls loadAppScores, or loadAppScores is called directly.
 * ScoresCallback fills the parallel arrays, loadUserId fetches the player's id, and rankUserScores
 * sorts and trims the list. Any step can instead end the chain through setStatus, and each request
 * is sent only while state is 0.
 */
package com.main.kelereng;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookHelper {

    /**
     * postScore needs both of these in the token's granted set. Login asks only for read
     * permissions, so postScore requests publish_actions separately when it is missing.
     */
    private static final List<String> requiredPermissions = Arrays.asList("publish_actions", "user_friends");
    /**
     * showToast writes this field and toastRunnable reads it later on the UI thread, so a second
     * showToast call made before the first runnable runs replaces the first message.
     */
    static String toastMessage;
    public static Runnable inviteRunnable = new Runnable() {
        public final void run() {
            FacebookHelper.showInviteDialog();
        }
    };
    private static Runnable toastRunnable = new Runnable() {
        public final void run() {
            Toast toast = Toast.makeText(MainActivity.currentActivity.getBaseContext(), FacebookHelper.toastMessage, Toast.LENGTH_SHORT);
            // The y offset raises the toast 160 pixels above the bottom edge, centred
            // horizontally.
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 160);
            toast.show();
        }
    };
    private static Runnable loginRunnable = new Runnable() {
        public final void run() {
            try {
                // Any exception thrown while starting the login is swallowed, so a failed start
                // shows nothing to the user.
                LoginManager.getInstance().logInWithReadPermissions(MainActivity.instance, Arrays.asList("public_profile", "user_friends"));
                return;
            } catch (Exception e) {
                return;
            }
        }
    };
    private static Runnable logoutRunnable = new Runnable() {
        public final void run() {
            LoginManager.getInstance().logOut();
        }
    };
    private static Runnable shareRunnable = new Runnable() {
        public final void run() {
            // When no share dialog can show link content, the user gets a toast instead of the
            // dialog.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent content = new com.facebook.share.model.ShareLinkContent.Builder()
                        .setContentTitle("Kanche")
                        .setContentDescription("Most loved childhod game. Check it out!")
                        .setContentUrl(Uri.parse("http://www.gamestudio.example/kanche.html"))
                        .build();
                ShareDialog.show(MainActivity.instance, content);
                return;
            }
            Toast.makeText(MainActivity.currentActivity.getBaseContext(), "Please install latest version of Facebook", Toast.LENGTH_SHORT).show();

        }
    };
    private static Runnable rateRunnable = new Runnable() {
        public final void run() {
            FacebookHelper.showRateDialog("Do you want to rate Kanche?");
        }
    };
    private static Runnable quitRunnable = new Runnable() {
        public final void run() {
            FacebookHelper.showQuitDialog();
        }
    };
    static {
        new Runnable() {
            public final void run() {
            }
        };
        new Runnable() {
            public final void run() {
            }
        };
    }
    /**
     * logEventRunnable reads this field only when it actually runs, so callers set it before
     * logEvent, and a change made before the runnable runs wins.
     */
    public static String eventName = "event";

    private static Runnable logEventRunnable;

    static {
        logEventRunnable = new Runnable() {
            public final void run() {
                try {
                    // The logger is flushed right after the single event is logged, and any
                    // failure is swallowed.
                    AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.instance);
                    logger.logEvent(FacebookHelper.eventName);
                    logger.flush();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        };
        new Runnable() {
            public final void run() {
                try {
                    MainActivity.currentActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.gamestudio.archeryblack")));
                } catch (ActivityNotFoundException e) {
                    MainActivity.currentActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.gamestudio.archeryblack")));
                }
            }
        };
    }
    /**
     * scores, userNames and userIds are parallel arrays: index i of each describes the same
     * player, so every swap or copy must touch all three together.
     */
    int[] scores;
    /**
     * Gate for the request chain: each Graph request below is executed only while this is 0, and
     * ScoresCallback fails the chain when it is 1.
     */
    int state;
    String userId;
    String[] userNames;
    String[] userIds;
    /**
     * Position of the player's own row after rankUserScores has sorted the arrays.
     */
    int userIndex;
    /**
     * When this is 1, the loadScores callback starts no follow-up request and sets statusCode to 7
     * directly.
     */
    int finishFlag;
    int score;
    /**
     * listSize is the number of rows meant for display, and loadedCount is the next free slot
     * while ScoresCallback fills the arrays. loadAppScores resets both to 0.
     */
    int listSize = 0;
    int loadedCount = 0;
    /**
     * setStatus writes 1, 2, 3 or 4 and drops the arrays; rankUserScores and loadScores write 7
     * and leave the arrays in place.
     */
    int statusCode;
    /**
     * Clears state before restarting from loadScores, so the retry sends requests even if state
     * had been blocking them.
     */
    public Runnable retryRunnable = new Runnable() {
        public final void run() {
            FacebookHelper.this.state = 0;
            FacebookHelper.this.loadScores();
        }
    };

    /**
     * Only stores the local score and clears the fields; no request starts until loadScores is
     * called.
     */
    public FacebookHelper(Activity activity, int score) {
        new Runnable() {
            public final void run() {
                state = 0;
                FacebookHelper.loadAppScores(FacebookHelper.this);
            }
        };
        userId = "";
        userIndex = 0;
        state = 0;
        finishFlag = 0;
        this.score = score;
        statusCode = 0;
        scores = null;
        userIds = null;
        userNames = null;
        finishFlag = 0;
        listSize = 0;
        loadedCount = 0;
        userId = "";
        userIndex = 0;
        state = 0;
    }

    /**
     * Every failure path comes through here, so after a status of 1 to 4 the three arrays are null
     * and must not be read.
     */
    private void setStatus(int statusCode) {
        this.statusCode = statusCode;
        scores = null;
        userIds = null;
        userNames = null;
    }

    // Marks a failed request; always reports status 3.
    static void failRequest(FacebookHelper facebookHelper, int code) {
        facebookHelper.setStatus(3);
    }

    /**
     * Without a token, or with an expired one, it stops with status 2. Otherwise it resets the
     * arrays and asks for all app scores, and ScoresCallback carries on to loadUserId.
     */
    static void loadAppScores(FacebookHelper facebookHelper) {
        if (MainActivity.accessToken == null || MainActivity.accessToken.isExpired()) {
            facebookHelper.setStatus(2);
            return;
        }
        // New arrays are allocated on every call, so a reload discards any earlier ranking. Unused
        // slots keep score 0 and an empty id and name, which rankUserScores depends on because it
        // sorts all 500 slots.
        facebookHelper.scores = new int[500];
        facebookHelper.userIds = new String[500];
        facebookHelper.userNames = new String[500];
        for (int i = 0; i < 500; i++) {
            facebookHelper.scores[i] = 0;
            facebookHelper.userIds[i] = "";
            facebookHelper.userNames[i] = "";
        }
        facebookHelper.listSize = 0;
        facebookHelper.loadedCount = 0;
        facebookHelper.userId = "";
        ScoresCallback callback = new ScoresCallback(facebookHelper);
        Bundle bundle = new Bundle();
        bundle.putString("fields", "score");
        // The request path is the app id from resources followed by /scores, and only the score
        // field is requested.
        GraphRequestAsyncTask task = new GraphRequestAsyncTask(
                new GraphRequest(MainActivity.accessToken, MainActivity.currentActivity.getResources().getString(R.string.app_id) + "/scores", bundle, HttpMethod.GET, callback)
        );
        // The task is built even when state is not 0, but it runs only when state is 0; otherwise
        // the chain stops here and the status is left unchanged.
        if (facebookHelper.state == 0) {
            task.execute(new Void[0]);
        }
    }

    public static void showToast(final String message) {
        toastMessage = message;
        // This can be called from any thread, because the toast is created in toastRunnable on the
        // UI thread.
        GameResources.gameContext.runOnUiThread(toastRunnable);
    }

    public static boolean isNetworkAvailable() {
        // Returns true only when an active network exists and reports connected; a null active
        // network counts as offline.
        NetworkInfo networkInfo = ((ConnectivityManager) MainActivity.currentActivity.getSystemService("connectivity")).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Last stage of the chain: sorts all 500 slots by score from high to low, finds the player's
     * own row, and limits the list to the top 25, adding the player as row 26 when they are
     * outside it.
     */
    static void rankUserScores(FacebookHelper facebookHelper) {
        int i;
        int j;
        int userInTop;
        int swapScore;
        String swapName;
        String swapId;
        // No scores were loaded, so the list becomes one row for the player: the fetched id, an
        // empty name and score 0. This branch leaves statusCode as it was.
        if (facebookHelper.listSize == 0) {
            facebookHelper.userNames[0] = "";
            facebookHelper.userIds[0] = facebookHelper.userId;
            facebookHelper.scores[0] = 0;
            facebookHelper.userIndex = 0;
            facebookHelper.listSize = 1;
        } else {
            // Exchange sort over every slot that swaps all three arrays when a later score is
            // strictly higher; empty slots, scored 0, end up after every positive score.
            i = 0;
            while (i < 500) {
                for (j = i + 1; j < 500; j++) {
                    if (facebookHelper.scores[i] < facebookHelper.scores[j]) {
                        swapScore = facebookHelper.scores[i];
                        swapName = facebookHelper.userNames[i];
                        swapId = facebookHelper.userIds[i];
                        facebookHelper.scores[i] = facebookHelper.scores[j];
                        facebookHelper.userNames[i] = facebookHelper.userNames[j];
                        facebookHelper.userIds[i] = facebookHelper.userIds[j];
                        facebookHelper.scores[j] = swapScore;
                        facebookHelper.userNames[j] = swapName;
                        facebookHelper.userIds[j] = swapId;
                    }
                }
                i++;
            }
            // The first match wins. If the id is in no slot, userIndex keeps its earlier value.
            for (i = 0; i < 500; i++) {
                if (facebookHelper.userIds[i].contentEquals(facebookHelper.userId)) {
                    facebookHelper.userIndex = i;
                    break;
                }
            }
            // Example: with 50 loaded rows and the player sorted to slot 40, slot 25 gets a copy
            // of slot 40 and listSize becomes 26. With the player at slot 3 the list is cut to 25,
            // and with 10 rows that include the player it stays 10.
            userInTop = 0;
            for (i = 0; i < 25; i++) {
                if (facebookHelper.userIds[i].contentEquals(facebookHelper.userId)) {
                    userInTop = 1;
                    break;
                }
            }
            if (userInTop == 0) {
                facebookHelper.userNames[25] = facebookHelper.userNames[facebookHelper.userIndex];
                facebookHelper.scores[25] = facebookHelper.scores[facebookHelper.userIndex];
                facebookHelper.userIds[25] = facebookHelper.userIds[facebookHelper.userIndex];
                facebookHelper.listSize = 26;
            } else if (facebookHelper.listSize > 25) {
                facebookHelper.listSize = 25;
            }
            facebookHelper.statusCode = 7;
        }
    }

    /**
     * Asks for the player's own id, and UserIdCallback stores it and calls rankUserScores. It uses
     * the same token check and state gate as loadAppScores.
     */
    static void loadUserId(FacebookHelper facebookHelper) {
        if (MainActivity.accessToken == null || MainActivity.accessToken.isExpired()) {
            facebookHelper.setStatus(2);
            return;
        }
        UserIdCallback callback = new UserIdCallback(facebookHelper);
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id");
        GraphRequestAsyncTask task = new GraphRequestAsyncTask(
                new GraphRequest(MainActivity.accessToken, "me", bundle, HttpMethod.GET, callback)
        );
        if (facebookHelper.state == 0) {
            task.execute(new Void[0]);
        }
    }

    public static void login() {
        GameResources.gameContext.runOnUiThread(loginRunnable);
    }

    /**
     * The checks run in this order: no network gives status 4, a missing or expired token gives
     * status 2, and a missing permission gives status 1 after a publish-permission login has
     * started. Otherwise the score is posted, and ScorePostCallback continues to loadAppScores.
     */
    static void postScore(FacebookHelper facebookHelper) {
        if (!isNetworkAvailable()) {
            facebookHelper.setStatus(4);
        } else if (MainActivity.accessToken == null || MainActivity.accessToken.isExpired()) {
            facebookHelper.setStatus(2);
        } else {
            // Stops at the first permission in requiredPermissions that the token lacks.
            boolean hasRequired = true;
            Collection<String> currentPermissions = MainActivity.accessToken.getPermissions();
            Iterator<String> iterator = requiredPermissions.iterator();

            while (iterator.hasNext()) {
                if (!currentPermissions.contains(iterator.next())) {
                    hasRequired = false;
                    break;
                }
            }

            if (hasRequired) {
                ScorePostCallback callback = new ScorePostCallback(facebookHelper);
                Bundle bundle = new Bundle();
                bundle.putInt("score", facebookHelper.score);
                GraphRequestAsyncTask task = new GraphRequestAsyncTask(
                        new GraphRequest(MainActivity.accessToken, "me/scores", bundle, HttpMethod.POST, callback)
                );
                if (facebookHelper.state == 0) {
                    task.execute(new Void[0]);
                }
                return;
            }
            // The post is not retried here; publishPermitted is reset before the permission prompt
            // opens.
            MainActivity.publishPermitted = 0;
            LoginManager.getInstance().logInWithPublishPermissions(MainActivity.instance, Arrays.asList("publish_actions"));
            facebookHelper.setStatus(1);
        }
    }

    public static void logout() {
        GameResources.gameContext.runOnUiThread(logoutRunnable);
    }

    public static void share() {
        GameResources.gameContext.runOnUiThread(shareRunnable);
    }

    public static void rate() {
        GameResources.gameContext.runOnUiThread(rateRunnable);
    }

    /**
     * Sets Config.level to 77 in three cases: on "No", on the web fallback, and on "Yes" only
     * while the network is available.
     */
    static void showRateDialog(String message) {
        new AlertDialog.Builder(MainActivity.currentActivity).setTitle(message).setIcon(R.drawable.ic_launcher).setPositiveButton("Yes", new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String appPackageName = MainActivity.currentActivity.getPackageName();
                try {
                    if (isNetworkAvailable()) {
                        Config.level = 77;
                    }
                    // The market: URI needs a store app to handle it. When no such app exists, the
                    // catch opens the same page through a web URL.
                    MainActivity.currentActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    Config.level = 77;
                    MainActivity.currentActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        }).setNegativeButton("No", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Config.level = 77;
            }
        }).show();
    }

    /**
     * Returns 2 and shows nothing when there is no live token. Otherwise it returns 0 as soon as
     * the dialog is shown, before the user acts, so the return value says nothing about whether
     * requests were sent.
     */
    public static int showInviteDialog() {
        if (MainActivity.accessToken == null || MainActivity.accessToken.isExpired()) {
            return 2;
        }
        GameRequestDialog requestDialog = new GameRequestDialog(MainActivity.instance);
        requestDialog.registerCallback(MainActivity.instance.callbackManager, new FacebookCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(MainActivity.currentActivity.getBaseContext(), "Please try again later", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object resultObject) {
                GameRequestDialog.Result result = (GameRequestDialog.Result) resultObject;
                // Only a result with a request id counts as sent. Null recipients, or fewer than
                // 7, give a plain toast; 7 or more call claimHighscoreSlot, where 0 shows the
                // unlock message, and saveShowInvite runs either way. Example: 3 recipients give
                // the plain toast, while 8 reach claimHighscoreSlot.
                if (result.getRequestId() != null) {
                    if (result.getRequestRecipients() == null) {
                        Toast.makeText(MainActivity.currentActivity.getBaseContext(), "Request Sent!", Toast.LENGTH_SHORT).show();
                    } else if (result.getRequestRecipients().size() < 7) {
                        Toast.makeText(MainActivity.currentActivity.getBaseContext(), "Request Sent", Toast.LENGTH_SHORT).show();
                    } else {
                        if (Config.claimHighscoreSlot() == 0) {
                            Toast.makeText(MainActivity.currentActivity.getBaseContext(), "Request Sent. Challenge Unlocked!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainActivity.currentActivity.getBaseContext(), "Request Sent", Toast.LENGTH_SHORT).show();
                        }
                        Config.saveShowInvite(GameResources.gameContext.getFileIO());
                    }
                }
            }
        });

        requestDialog.show(new GameRequestContent.Builder().setMessage(("Lets play this game together")).build());
        return 0;
    }

    static void showQuitDialog() {
        new AlertDialog.Builder(MainActivity.currentActivity).setTitle("Do you really want to quit?").setIcon(R.drawable.ic_launcher).setPositiveButton("Yes", new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Energy is saved with nothing added, and the music is stopped if it is enabled
                // and playing, before the ad manager check below.
                Config.addEnergy(GameResources.gameContext.getFileIO(), 0);

                if (Config.musicEnabled && GameResources.music.isPlaying()) {
                    GameResources.music.stop();
                }
                try {
                    // When adManager is ready, quitting only sets its status to 7. The activity
                    // is finished only when adManager is not ready or throws.
                    if (MainActivity.adManager.ready) {
                        MainActivity.adManager.setStatus(7);
                    } else {
                        GameResources.gameContext.finish();
                    }
                } catch (Exception e) {
                    GameResources.gameContext.finish();
                }
            }
        }).setNegativeButton("No", new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    public static void quit() {
        GameResources.gameContext.runOnUiThread(quitRunnable);
    }

    public static void logEvent() {
        GameResources.gameContext.runOnUiThread(logEventRunnable);
    }

    /**
     * First stage of the chain: reads the player's stored score and chooses the next step. Network
     * is checked before the token, so being offline gives status 4 even when there is no token. A
     * null response does nothing and leaves the status unchanged.
     */
    final void loadScores() {
        if (!isNetworkAvailable()) {
            setStatus(4);
        } else if (MainActivity.accessToken == null || MainActivity.accessToken.isExpired()) {
            setStatus(2);
        } else {
            GraphRequest.Callback callback = new GraphRequest.Callback() {
                public final void onCompleted(GraphResponse response) {
                    if (response != null) {
                        JSONObject jsonObject = null;
                        if (response.getError() != null) {
                            setStatus(3);
                            return;
                        }
                        int serverScore;
                        try {
                            try {
                                // The score comes from the first entry of data. A missing or empty
                                // array is caught here and treated as a server score of 0, while
                                // an entry without an int score throws JSONException and gives
                                // status 3.
                                jsonObject = response.getJSONObject().getJSONArray("data").getJSONObject(0);
                            } catch (Exception e) {
                            }
                            if (jsonObject != null) {
                                serverScore = jsonObject.getInt("score");
                            } else {
                                serverScore = 0;
                            }
                            // The server score is higher, between 1 and 2499999, and this is the
                            // first run: the server value is saved locally and rankings load
                            // without a post. Example: local 100 and server 500 on the first run
                            // take this branch.
                            if (score < serverScore && serverScore > 0 && serverScore < 2500000 && Config.firstRun) {
                                Config.saveAwardedPoints(GameResources.gameContext.getFileIO(), serverScore);
                                Config.markFirstRunDone(GameResources.gameContext.getFileIO(), serverScore);
                                if (state == 0 && finishFlag == 0) {
                                    FacebookHelper.loadAppScores(FacebookHelper.this);
                                }
                            } else if (score != serverScore || score == 0) {
                                if (Config.firstRun) {
                                    Config.markFirstRunDone(GameResources.gameContext.getFileIO(), serverScore);
                                }
                                if (state == 0 && finishFlag == 0) {
                                    FacebookHelper.postScore(FacebookHelper.this);
                                }
                            } else {
                                // Equal nonzero scores leave nothing to post, so rankings load
                                // directly. Example: both are 300.
                                if (Config.firstRun) {
                                    Config.markFirstRunDone(GameResources.gameContext.getFileIO(), serverScore);
                                }
                                if (state == 0 && finishFlag == 0) {
                                    FacebookHelper.loadAppScores(FacebookHelper.this);
                                }
                            }
                            // With finishFlag set to 1, none of the follow-ups above ran, so
                            // status 7 is set here instead.
                            if (finishFlag == 1) {
                                statusCode = 7;
                            }
                        } catch (JSONException e) {
                            setStatus(3);
                        }
                    }
                }
            };
            Bundle bundle = new Bundle();
            bundle.putString("fields", "score");
            GraphRequestAsyncTask task = new GraphRequestAsyncTask(
                    new GraphRequest(MainActivity.accessToken, "me/scores", bundle, HttpMethod.GET, callback)
            );
            // This uses the same state gate as the other requests: when state is not 0, nothing is
            // sent and statusCode is unchanged.
            if (state == 0) {
                task.execute(new Void[0]);
            }
        }
    }
}

// Stand-in for the Facebook SDK's GraphRequestAsyncTask: a plain class (the SDK's is an AsyncTask
// calling graph.facebook.com) whose execute answers each GraphRequest from the in-memory table
// below, the stand-in Graph, and posts each callback to the main looper as the network answers
// later. It knows GET me (id, name), GET me/scores, POST me/scores (stores the score parameter)
// and GET <app_id>/scores (every stored score, highest first, with user id and name); anything
// else, or a token whose user the Graph does not know, answers a FacebookRequestError.
// A test fills the table with other players by adding them to users and posting their scores
// with their own token (POST me/scores).
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequestAsyncTask {
    // The Graph's users, id -> name: the stand-in user once logged in, and the players a test adds.
    public static final Map<String, String> users = new HashMap<String, String>();
    // The stored scores, user id -> score, as POST me/scores left them.
    public static final Map<String, Integer> scores = new HashMap<String, Integer>();

    private final GraphRequest[] requests;

    public GraphRequestAsyncTask(GraphRequest... requests) {
        this.requests = requests;
    }

    public GraphRequestAsyncTask execute(Void... params) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (final GraphRequest request : requests) {
            final GraphResponse response;
            try {
                // The answer is worked out now, at execute, so a later change to users or scores
                // does not reach it; only the callback waits for the main looper.
                response = answer(request);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            if (request.callback != null) {
                handler.post(new Runnable() {
                    public void run() {
                        request.callback.onCompleted(response);
                    }
                });
            }
        }
        return this;
    }

    private static GraphResponse answer(GraphRequest request) throws JSONException {
        String me = request.accessToken.getUserId();
        if (!users.containsKey(me)) {
            return new GraphResponse(null, new FacebookRequestError(190, "OAuthException", "Invalid OAuth access token."));
        }
        if (request.httpMethod == HttpMethod.GET && request.graphPath.equals("me")) {
            return new GraphResponse(new JSONObject().put("id", me).put("name", users.get(me)), null);
        }
        if (request.httpMethod == HttpMethod.POST && request.graphPath.equals("me/scores")) {
            // Only an int "score" parameter is read. A String one, which the real Graph would
            // accept, gives 0 here, because Bundle.getInt answers 0 for a missing key or a value
            // of another type.
            scores.put(me, request.parameters.getInt("score"));
            return new GraphResponse(new JSONObject().put("success", true), null);
        }
        JSONArray data = new JSONArray();
        if (request.httpMethod == HttpMethod.GET && request.graphPath.equals("me/scores")) {
            if (scores.containsKey(me)) {
                data.put(scoreEntry(me));
            }
            return new GraphResponse(new JSONObject().put("data", data), null);
        }
        if (request.httpMethod == HttpMethod.GET && request.graphPath.equals(FacebookSdk.getApplicationId() + "/scores")) {
            List<String> ids = new ArrayList<String>(scores.keySet());
            Collections.sort(ids, new Comparator<String>() {
                public int compare(String a, String b) {
                    return scores.get(b).compareTo(scores.get(a));
                }
            });
            for (String id : ids) {
                data.put(scoreEntry(id));
            }
            return new GraphResponse(new JSONObject().put("data", data), null);
        }
        return new GraphResponse(null, new FacebookRequestError(2500, "OAuthException", "Unknown path components: /" + request.graphPath));
    }

    private static JSONObject scoreEntry(String id) throws JSONException {
        return new JSONObject().put("score", scores.get(id))
                .put("user", new JSONObject().put("id", id).put("name", users.get(id)));
    }
}

/*
 * Fills the owner's parallel score arrays from the app-scores reply and then always moves on to
 * loadUserId, even when no rows were read.
 */
package com.main.kelereng;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

final class ScoresCallback implements GraphRequest.Callback {
    private FacebookHelper owner;

    ScoresCallback(FacebookHelper facebookHelper) {
        this.owner = facebookHelper;
    }

    public final void onCompleted(GraphResponse response) {
        // A null response, or state 1, ends the chain with a failure before anything is read.
        if (response == null || owner.state == 1) {
            FacebookHelper.failRequest(owner, 3);
            return;
        }
        int count = 0;
        try {
            // A missing or unreadable data array leaves count at 0, so no rows are added and
            // rankUserScores can later fall back to a one-row list.
            count = response.getJSONObject().getJSONArray("data").length();
        } catch (Exception e) {
        }
        for (int i = 0; i < count; i++) {
            JSONObject entry;
            try {
                entry = response.getJSONObject().getJSONArray("data").getJSONObject(i);
            } catch (Exception e) {
                continue;
            }
            if (entry != null) {
                int score;
                String name;
                String id;
                try {
                    score = entry.getInt("score");
                } catch (Exception e) {
                    // A missing score counts as 0, but an entry without a user name and id is
                    // dropped by the catch below.
                    score = 0;
                }
                try {
                    name = entry.getJSONObject("user").getString("name");
                    id = entry.getJSONObject("user").getString("id");
                    // Rows past the 500th are ignored; loadedCount and listSize go up together.
                    if (owner.loadedCount < 500) {
                        owner.scores[owner.loadedCount] = score;
                        owner.userIds[owner.loadedCount] = id;
                        owner.userNames[owner.loadedCount] = name;
                        owner.loadedCount++;
                        owner.listSize++;
                    }
                } catch (Exception e) {
                }
            }
        }
        FacebookHelper.loadUserId(owner);
    }
}

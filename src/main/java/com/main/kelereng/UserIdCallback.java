/*
 * Completes the id lookup: a reply with an id is stored on the owner, and the loaded scores are
 * ranked. A null response, an error, or any exception while reading or ranking ends with
 * failRequest.
 */
package com.main.kelereng;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

final class UserIdCallback implements GraphRequest.Callback {
    private FacebookHelper owner;

    UserIdCallback(FacebookHelper facebookHelper) {
        this.owner = facebookHelper;
    }

    public final void onCompleted(GraphResponse response) {
        if (response == null) {
            FacebookHelper.failRequest(owner, 3);
        } else if (response.getError() != null) {
            FacebookHelper.failRequest(owner, 3);
        } else {
            try {
                owner.userId = response.getJSONObject().getString("id");
                FacebookHelper.rankUserScores(owner);
            } catch (Exception e) {
                FacebookHelper.failRequest(owner, 3);
            }
        }
    }
}

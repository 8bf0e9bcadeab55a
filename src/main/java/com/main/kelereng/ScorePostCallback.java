/*
 * Handles the reply to the score post. A null response does nothing, an error fails the owner's
 * chain, and otherwise, while state is 0, it reloads app scores.
 */
package com.main.kelereng;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

final class ScorePostCallback implements GraphRequest.Callback {
    private FacebookHelper owner;

    ScorePostCallback(FacebookHelper facebookHelper) {
        this.owner = facebookHelper;
    }

    public final void onCompleted(GraphResponse response) {
        if (response != null) {
            if (response.getError() != null) {
                FacebookHelper.failRequest(owner, 3);
            } else if (owner.state == 0) {
                FacebookHelper.loadAppScores(owner);
            }
        }
    }
}

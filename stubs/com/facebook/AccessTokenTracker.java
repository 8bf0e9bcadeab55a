// Stand-in for the Facebook SDK's AccessTokenTracker: as in the SDK, the constructor starts
// tracking, and AccessToken.setCurrentAccessToken tells every tracker of a change.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {
    static final List<AccessTokenTracker> trackers = new ArrayList<AccessTokenTracker>();

    public AccessTokenTracker() {
        // Trackers are never removed: this stub has no stopTracking, unlike the SDK's tracker, so
        // every tracker ever made keeps hearing of changes.
        trackers.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}

// Stand-in for the Facebook SDK's AccessToken: a user id, the granted permissions and an expiry.
// The current token lives here; setting it tells every AccessTokenTracker, as the SDK does.
// The SDK's public constructor also takes the token string, the app id, the declined permissions,
// the token source and refresh dates, which nothing here reads.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String userId;
    private final Set<String> permissions;
    private final Date expires;

    public AccessToken(String userId, Collection<String> permissions, Date expirationTime) {
        this.userId = userId;
        // A null permission collection throws NullPointerException here, while the SDK's
        // constructor takes null as no permissions.
        this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
        this.expires = expirationTime;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken oldAccessToken = currentAccessToken;
        currentAccessToken = accessToken;
        if (oldAccessToken != accessToken) {
            for (AccessTokenTracker tracker : AccessTokenTracker.trackers) {
                tracker.onCurrentAccessTokenChanged(oldAccessToken, accessToken);
            }
        }
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}

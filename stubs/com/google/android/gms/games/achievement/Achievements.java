// Stand-in for Google Play Games' Achievements: unlock keeps the ids unlocked in unlocked (for
// tests to read and clear) and, as Play Games, refuses a client that is not connected; the
// achievements screen is a plain Intent with Play Games' action.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashSet;
import java.util.Set;

public final class Achievements {
    public static final Set<String> unlocked = new LinkedHashSet<String>();

    public void unlock(GoogleApiClient apiClient, String id) {
        if (!apiClient.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        unlocked.add(id);
    }

    public Intent getAchievementsIntent(GoogleApiClient apiClient) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }
}

// Stand-in for Google Play Games' Players: the one stand-in player every GoogleApiClient signs in.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {
    private static final String PLAYER_ID = "player_1";

    public String getCurrentPlayerId(GoogleApiClient apiClient) {
        return PLAYER_ID;
    }
}

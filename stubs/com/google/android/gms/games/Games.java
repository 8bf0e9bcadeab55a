// Stand-in for Google Play Games' Games: the entry points the game uses, each a stand-in (see
// Players, Invitations, Achievements, RealTimeMultiplayer).
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public final class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final String EXTRA_PLAYER_IDS = "players";

    public static final Players Players = new Players();
    public static final Invitations Invitations = new Invitations();
    public static final Achievements Achievements = new Achievements();
    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();

    /**
     * Returns nothing here, while the Play services signOut returns a PendingResult to wait on.
     */
    public static void signOut(GoogleApiClient apiClient) {
        // the stand-in player keeps no session to end: the next connect() signs in again
    }
}

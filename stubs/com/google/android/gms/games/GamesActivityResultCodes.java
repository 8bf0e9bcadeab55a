// Stand-in for Google Play Games' GamesActivityResultCodes (the one the game checks).
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    public static final int RESULT_LEFT_ROOM = 10005;
}

// Stand-in for Google Play Games' GamesStatusCodes (the one the game checks).
package com.google.android.gms.games;

public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;
}

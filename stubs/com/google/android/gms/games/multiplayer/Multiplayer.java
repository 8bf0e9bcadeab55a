// Stand-in for Google Play Games' Multiplayer (the extra name the game reads).
package com.google.android.gms.games.multiplayer;

public interface Multiplayer {
    String EXTRA_INVITATION = "invitation";
}

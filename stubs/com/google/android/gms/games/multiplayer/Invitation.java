// Stand-in for Google Play Games' Invitation: an invitation to a room, carried in Intents and
// Bundles under Multiplayer.EXTRA_INVITATION. A test implements it to invite the player.
package com.google.android.gms.games.multiplayer;

import android.os.Parcelable;

public interface Invitation extends Parcelable {
    String getInvitationId();
}

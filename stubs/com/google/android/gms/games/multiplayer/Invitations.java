// Stand-in for Google Play Games' Invitations: the inbox is a plain Intent with Play Games'
// action; the listener registered last is kept in invitationListener, where a test delivers
// invitations.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Invitations {
    public static OnInvitationReceivedListener invitationListener;

    public Intent getInvitationInboxIntent(GoogleApiClient apiClient) {
        return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
    }

    public void registerInvitationListener(GoogleApiClient apiClient, OnInvitationReceivedListener listener) {
        invitationListener = listener;
    }
}

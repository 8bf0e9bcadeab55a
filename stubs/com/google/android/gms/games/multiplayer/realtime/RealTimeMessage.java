// Stand-in for Google Play Games' RealTimeMessage: the bytes a peer sent. A test makes one to
// deliver the opponent's message to the room's RealTimeMessageReceivedListener
// (RealTimeMultiplayer.lastConfig.getMessageReceivedListener()).
package com.google.android.gms.games.multiplayer.realtime;

public final class RealTimeMessage {
    private final byte[] messageData;

    public RealTimeMessage(byte[] messageData) {
        this.messageData = messageData;
    }

    public byte[] getMessageData() {
        return messageData;
    }
}

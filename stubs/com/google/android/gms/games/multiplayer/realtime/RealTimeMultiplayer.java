// Stand-in for Google Play Games' RealTimeMultiplayer. The matchmaking server is not rebuilt:
// create and join answer at once with a room of two joined participants, the stand-in player
// and one opponent, and report it connected as Play Games does once everyone is in
// (onRoomCreated / onJoinedRoom with STATUS_OK, then onConnectedToRoom, onPeersConnected and
// onRoomConnected); leave answers onLeftRoom. Every callback is posted to the main looper, as the
// service answers later (MainActivity.leaveRoom relies on that). The screens (select opponents,
// waiting room) are plain Intents with Play Games' action and extra names.
// Test-facing: lastConfig is the RoomConfig of the last create or join (its
// getMessageReceivedListener() is where a test delivers the opponent's messages); sentMessages
// keeps every message sent, in order, with its recipient and reliability; leftRooms keeps the id of
// every room left.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RealTimeMultiplayer {
    public static final String OPPONENT_PARTICIPANT_ID = "p_opponent";

    public static RoomConfig lastConfig;
    public static final List<SentMessage> sentMessages = new ArrayList<SentMessage>();
    public static final List<String> leftRooms = new ArrayList<String>();

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    public static final class SentMessage {
        public final byte[] messageData;
        public final String recipientParticipantId;
        public final boolean reliable;

        SentMessage(byte[] messageData, String recipientParticipantId, boolean reliable) {
            this.messageData = messageData;
            this.recipientParticipantId = recipientParticipantId;
            this.reliable = reliable;
        }
    }

    public Intent getSelectOpponentsIntent(GoogleApiClient apiClient, int minPlayers, int maxPlayers) {
        return new Intent("com.google.android.gms.games.SELECT_PLAYERS")
                .putExtra("com.google.android.gms.games.MIN_SELECTIONS", minPlayers)
                .putExtra("com.google.android.gms.games.MAX_SELECTIONS", maxPlayers);
    }

    public Intent getWaitingRoomIntent(GoogleApiClient apiClient, Room room, int minParticipantsToStart) {
        return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM")
                .putExtra("com.google.android.gms.games.MIN_PARTICIPANTS_TO_START", minParticipantsToStart);
    }

    public void create(GoogleApiClient apiClient, RoomConfig config) {
        open(apiClient, config, true);
    }

    public void join(GoogleApiClient apiClient, RoomConfig config) {
        open(apiClient, config, false);
    }

    public void leave(GoogleApiClient apiClient, final RoomUpdateListener listener, final String roomId) {
        leftRooms.add(roomId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
            }
        });
    }

    /**
     * The callback is never called and roomId is ignored, unlike Play Games, which reports each
     * reliable send to the callback; the token is the size of sentMessages, so the first message
     * after a test clears it gets token 1.
     */
    public int sendReliableMessage(GoogleApiClient apiClient, ReliableMessageSentCallback callback, byte[] messageData, String roomId, String recipientParticipantId) {
        sentMessages.add(new SentMessage(messageData, recipientParticipantId, true));
        // the token id of the message
        return sentMessages.size();
    }

    public int sendUnreliableMessage(GoogleApiClient apiClient, byte[] messageData, String roomId, String recipientParticipantId) {
        sentMessages.add(new SentMessage(messageData, recipientParticipantId, false));
        return GamesStatusCodes.STATUS_OK;
    }

    /**
     * The config's invitation id, invited players and auto-match criteria are never read: every
     * create or join gives the same room "room_1", and no onRoomConnecting or onPeerJoined is ever
     * sent.
     */
    private static void open(GoogleApiClient apiClient, final RoomConfig config, final boolean created) {
        lastConfig = config;
        ArrayList<Participant> participants = new ArrayList<Participant>();
        participants.add(new Participant("p_player", Games.Players.getCurrentPlayerId(apiClient), "Player", Participant.STATUS_JOINED));
        participants.add(new Participant(OPPONENT_PARTICIPANT_ID, "player_2", "Opponent", Participant.STATUS_JOINED));
        final Room room = new Room("room_1", participants);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (created) {
                    config.getRoomUpdateListener().onRoomCreated(GamesStatusCodes.STATUS_OK, room);
                } else {
                    config.getRoomUpdateListener().onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
                }
                config.getRoomStatusUpdateListener().onConnectedToRoom(room);
                config.getRoomStatusUpdateListener().onPeersConnected(room, Collections.singletonList(OPPONENT_PARTICIPANT_ID));
                config.getRoomUpdateListener().onRoomConnected(GamesStatusCodes.STATUS_OK, room);
            }
        });
    }
}

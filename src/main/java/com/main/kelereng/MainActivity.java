package com.main.kelereng;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.game.engine.framework.gl.GLScreen;
import com.game.engine.framework.gl.GLGame;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class MainActivity extends GLGame 
	implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
	OnInvitationReceivedListener, RealTimeMessageReceivedListener,
	RoomStatusUpdateListener, RoomUpdateListener {

	public static AdManager adManager;

	boolean firstSurface = true;
	
	public static int sessionToken;
	public static int signInState = 0;
	public static AccessToken accessToken;	
	public static int loggedIn = 0;
	public static int publishPermitted = 0;
	private final static List<String> publishPermissions =
		    Arrays.asList("publish_actions");
	CallbackManager callbackManager;
	
	public static Activity currentActivity = null;
	public static MainActivity instance = null;
	
	private GoogleApiClient apiClient;

	// request codes we use when invoking an external activity
	private final static int RC_RESOLVE = 9001;
	private final static int RC_SELECT_PLAYERS = 10000;
	private final static int RC_INVITATION_INBOX = 10001;
	private final static int RC_WAITING_ROOM = 10002;

	// are we currently resolving a connection failure?
	private boolean resolvingError = false;

	// has the user clicked the sign-in button?
	private boolean signInClicked = false;

	// room ID where the currently active game is taking place; null if we're
	// not playing.
	private String roomId = null;

	// the participants in the currently active game
	private ArrayList<Participant> participants = null;

	// my participant ID in the currently active game
	private String myParticipantId = null;

	// if non-null, this is the id of the invitation we received via the
	// invitation listener
	private String pendingInvitationId = null;

	private static final int RC_ACHIEVEMENTS = 10003;
	
	String opponentName="Network";

	private Object lockObject=new Object();

	// resolve the first connection failure even without a sign-in click
	private boolean shouldResolve = true;

	private Map<String, Integer> participantScores= new HashMap<String, Integer>();
	private Set<String> participantSet= new HashSet<String>();

	private ByteBuffer outBuffer;

	private int lastState=-1;

	// override the splash screen with our own:
	@Override
	public final GLScreen createSplashScene(){
		return new SplashScene(this); 
	}
	
	/**
	 * Reads from the buffer's current position, which the caller leaves just after type and seed.
	 * Byte order is whatever the caller set, little-endian here. A tail shorter than 12 bytes is
	 * ignored.
	 */
	private static List<Segment> parsePositions(ByteBuffer data) {
		List<Segment> balls = new ArrayList<Segment>();

		// each marble takes 12 bytes: x, y and hit count
		while (data.remaining() >= 12) {
			float x = data.getFloat();
			float y = data.getFloat();
			Segment ball = new Segment(x,y);
			ball.kind = data.getInt();
			balls.add(ball);
		}
		
		return balls;
	}

	private void showWaitingRoom(Room room) {

		if (apiClient==null) {
			return;
		}

		// minimum number of players required for our game
		// For simplicity, we require everyone to join the game before we start it
		// (this is signaled by Integer.MAX_VALUE).
		final int MIN_PLAYERS = Integer.MAX_VALUE;
		Intent intent = Games.RealTimeMultiplayer.getWaitingRoomIntent(apiClient, room, MIN_PLAYERS);

		// show waiting room UI
		startActivityForResult(intent, RC_WAITING_ROOM);
	}

	private void acceptInvitation(String invitationId) {
		if (apiClient==null) {
			return;
		}

		Log.d("Kanche","Accepting invitation: " + invitationId);
		RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
		roomConfigBuilder.setInvitationIdToAccept(invitationId)
		.setMessageReceivedListener(this)
		.setRoomStatusUpdateListener(this);

		// Menu state 0 and empty score tracking are set before joining, so the new room starts
		// with no leftover participants.
		setState(0);
		
		resetRoomState();

		Games.RealTimeMultiplayer.join(apiClient, roomConfigBuilder.build());
	}

	/**
	 * Returns true only when a resolution activity was started; its result arrives under
	 * RC_RESOLVE. If starting it fails, this connects again and returns false.
	 */
	private static boolean resolveConnectionResult(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, String fallbackErrorMessage) {

		boolean resolutionStarted=false;

		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, RC_RESOLVE);
				resolutionStarted = true;
			} catch (IntentSender.SendIntentException e) {
				client.connect();
			}
		} else {
			// Not resolvable... so show an error message.
			int errorCode = result.getErrorCode();
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode,
					activity, RC_RESOLVE);
			if (dialog != null) {
				dialog.show();
			} else {
				// no built-in dialog: show the fallback error message
				new AlertDialog.Builder(activity)
				.setMessage(fallbackErrorMessage)
				.setNeutralButton(android.R.string.ok, null)
				.create()
				.show();
			}
		}

		return resolutionStarted;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			FacebookSdk.sdkInitialize(getApplicationContext());
		} catch (Exception e){
		}
		
		callbackManager = CallbackManager.Factory.create();
		
		new AccessTokenTracker() {
            // Keeps the static login fields in step with Facebook token changes. publishPermitted
            // becomes 1 only when every entry of publishPermissions was granted.
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken, 
                    AccessToken currentAccessToken) {
                // Set the access token using 
                // currentAccessToken when it's loaded or set.
            	accessToken = currentAccessToken;
            	if (accessToken!=null) {
            		Set<String> permissions = accessToken.getPermissions();
            		if (containsAllItems(publishPermissions,permissions))
            			publishPermitted = 1;
            		loggedIn=1;
            	} else {
            		publishPermitted = 0;
            		loggedIn=0;
            	}
            }
        };
		
		apiClient = null;
		sessionToken=2;
		loggedIn=0;
		publishPermitted = 0;
		currentActivity = this;
		instance = this;
		signInState= 1;
		adManager = new AdManager(this,true);
    	// find out if we are still logged in : 
    	accessToken = AccessToken.getCurrentAccessToken();
    	if (accessToken!=null){
    		Set<String> permissions = accessToken.getPermissions();
    		if (containsAllItems(publishPermissions,permissions))
    			publishPermitted = 1;
    		loggedIn = 1;
    	}
    }
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		// Ends the whole process, so static fields such as instance, currentActivity and the login
		// flags do not carry into the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public Runnable startTask = new Runnable() {
		public void run() {

			setState(0);

			// A new client is built on every run, with this activity as both connection listener
			// and failure listener.
			apiClient = new GoogleApiClient.Builder(instance)
			.addConnectionCallbacks(instance)
			.addOnConnectionFailedListener(instance)
			.addApi(Games.API).addScope(Games.SCOPE_GAMES)
			.build();

			if (apiClient!=null && apiClient.isConnected()) {
				MainMenuScene.pendingAction=true;
				Log.w("Kanche","GameHelper: client was already connected on onStart()");
				updateConnectionState();
			} else {
				Log.d("Kanche","Connecting client.");
				apiClient.connect();
			}
			
		}
	};

	private Runnable stopTask = new Runnable() {
		public void run() {

			// called from onStop()
			Log.d("Kanche","**** got onStop");

			leaveRoom();

			// Disconnect...

			if (apiClient != null) {
				apiClient.unregisterConnectionCallbacks(instance);
				apiClient.unregisterConnectionFailedListener(instance);

				// The client is dropped only if it was connected. A client that is not connected
				// stays referenced, with its listeners removed.
				if (apiClient.isConnected()) {
					apiClient.disconnect();
					apiClient = null;
				}
			}

			if (apiClient == null || !apiClient.isConnected()) {
				setState(1);
			} else {
				setState(0);
			}
		}
	};

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	// The first surface does full setup. Resource loading then runs on a background thread,
    	// and only that thread sets firstSurface to false.
    	if (firstSurface) {
			super.initGl((GL11)gl); // initiate opengl.
			
			Config.load(getFileIO());
			// initiate resources
			GameResources.loadListItems(this);
			// do other preparations
			super.completeSetup();
    	}
    			
		
		if (firstSurface){
			// do the loading on separate thread.
				new Thread(new Runnable() {
				    public void run() {
				    	
						GameResources.loadResources(GameResources.gameContext);
						firstSurface = false;
				    }
				}).start();			
		} else {        
			// Later surface creations only set up GL again and replay queued events, because
			// resources are already loaded.
			super.initGl((GL11)gl);

	        // process events on the queue
	        GameResources.update();
	        
			super.completeSetup();		
		}
    }
	
	// runs the menu action selected in the main menu
	public Runnable clickTask=new Runnable() {
		public void run() {
			handleMenuAction(MainMenuScene.selection);
		}
	};

	/* called when a menu item is selected */
	public final void handleMenuAction(int menuItem) {

		if ((apiClient==null)){
			return;
		}

		switch (menuItem) {
		case 0:
			// user clicked the "sign in" button
			Log.d("Kanche","Sign-in button clicked");
			signInClicked = true;
			apiClient.connect();
			break;
		case 1:
			// user clicked the "sign out" button
			Log.d("Kanche","Sign-out button clicked");
			signInClicked = false;
			Games.signOut(apiClient);
			apiClient.disconnect();
			setState(1);
			break;
		case 2:
			// kick off the game - Select Opponents
			final int MIN_OPPONENTS = 1, MAX_OPPONENTS = 1;
			Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(apiClient,
					MIN_OPPONENTS, MAX_OPPONENTS);
			setState(0);
			startActivityForResult(intent, RC_SELECT_PLAYERS);
			break;
		case 3:
			intent = Games.Invitations.getInvitationInboxIntent(apiClient);
			setState(0);
			startActivityForResult(intent, RC_INVITATION_INBOX);
			break;
		case 4:
			if (apiClient == null) {
				return;
			}

			// create an auto-matched room with one opponent
			final int MIN_PLAYERS = 1, MAX_PLAYERS = 1;

			Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
					MIN_PLAYERS, MAX_PLAYERS, 0L);

			RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
			roomConfigBuilder.setMessageReceivedListener(this);
			roomConfigBuilder.setRoomStatusUpdateListener(this);
			roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
			
			setState(0);
			
			resetRoomState();

			Games.RealTimeMultiplayer.create(apiClient, roomConfigBuilder.build());

			break;
		case 5:
			// Accepts the invitation stored by onInvitationReceived, then clears it.
			acceptInvitation(pendingInvitationId);
			pendingInvitationId=null;
			break;
		case 6:
			Intent achievementsIntent = Games.Achievements.getAchievementsIntent(apiClient);
			startActivityForResult(achievementsIntent, RC_ACHIEVEMENTS);
			break;
		default:
			break;
		}

	}

	/**
	 * True when every item of required is in granted. An empty required gives true.
	 */
	private static boolean containsAllItems(Collection<String> required,
			Collection<String> granted) {
		for (String item : required) {
			if (!granted.contains(item))
				return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		switch (requestCode) {
		case RC_SELECT_PLAYERS:
			// we got the result from the "select players" UI -- ready to create the room
			if (apiClient==null) {
				break;
			}
			if (responseCode != Activity.RESULT_OK) {
				// user canceled
				Log.w("Kanche","*** select players UI cancelled, " + responseCode);
				updateConnectionState();
				break;
			}

			Log.d("Kanche","Select players UI succeeded.");

			// get the invitee list
			final ArrayList<String> invitees = intent.getStringArrayListExtra(
					Games.EXTRA_PLAYER_IDS);
			Log.d("Kanche","Invitee count: " + invitees.size());

			// create the room
			Log.d("Kanche","Creating room...");
			RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
			rtmConfigBuilder.setMessageReceivedListener(this);
			rtmConfigBuilder.setRoomStatusUpdateListener(this);
			rtmConfigBuilder.addPlayersToInvite(invitees);
			
			setState(0);
			
			resetRoomState();
			
			RoomConfig roomConfig = rtmConfigBuilder.build();
			
			Games.RealTimeMultiplayer.create(apiClient, roomConfig);

			Log.d("Kanche","Room created, waiting for it to be ready...");
			break;
		case RC_INVITATION_INBOX:
			// we got the result from the "select invitation" UI (invitation inbox)
			if (responseCode != Activity.RESULT_OK) {
				// user canceled
				Log.w("Kanche","*** invitation inbox UI cancelled, " + responseCode);
				updateConnectionState();
				break;
			}

			Log.d("Kanche","Invitation inbox UI succeeded.");
			Invitation invitation = intent.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);

			// accept invitation
			acceptInvitation(invitation.getInvitationId());

			break;
		case RC_WAITING_ROOM:
			if (responseCode == Activity.RESULT_OK) {
				// (ready to start playing)
				Log.d("Kanche","Starting game (waiting room returned OK).");
				setState(3);
			} else if(responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM){
				// player indicated that they want to leave the room
				leaveRoom();				
			} else if(responseCode == Activity.RESULT_CANCELED){
				// player wants to cancel game
				leaveRoom();
			}
			break;
		case RC_RESOLVE: {
			// when user selects to sign in after an error
			Log.d("Kanche", "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
					+ responseCode + ", intent=" + intent);

			signInClicked = false;
			resolvingError = false;
			if (responseCode == Activity.RESULT_OK && apiClient != null) {
				apiClient.connect();
			}
			break;
		}

		}
		
		// Runs for every request code after the switch, so Facebook login results reach
		// callbackManager.
		callbackManager.onActivityResult(requestCode, responseCode, intent);
	}

	// leaving the room in whatever state we are in.
	final void leaveRoom() {
		if (apiClient==null) {
			return;
		}

		try {
			Log.d("Kanche","Leaving room.");
			if(roomId!=null)
            {
                Games.RealTimeMultiplayer.leave(apiClient, this, roomId);
                roomId=null;
                GameState.pendingBalls = null;
                GameState.pendingTurn=0;
                MarbleGameScreen.selectedLevel=1;
                setState(0);
            }
            else
            {
                updateConnectionState();
            }
		} catch (Exception e){

		}
	}
	
	void sendMessage(int messageType){

		if (GameScreen.gameState==null || apiClient==null) {
			return;
		}

		if (roomId == null){
			return;
		}

		// Every message starts with a little-endian int type, 0 to 6, that
		// onRealTimeMessageReceived switches on. Both sides must keep the same field order and
		// sizes.
		if (messageType==0){
			// send the seed and all marble positions
			outBuffer = ByteBuffer.allocate(20+360);
			outBuffer.order(ByteOrder.LITTLE_ENDIAN);

			outBuffer.putInt(0);
			outBuffer.putInt(MainMenuScene.seed);

			// Save all the marbles.
			for(int i = 0; i < GameScreen.gameState.balls.size(); i++){			
				outBuffer.putFloat(GameScreen.gameState.balls.get(i).position.x);
				outBuffer.putFloat(GameScreen.gameState.balls.get(i).position.y);
				outBuffer.putInt(GameScreen.gameState.balls.get(i).kind);
			}
		} else if(messageType==1){
			// send the current shot stats
			outBuffer = ByteBuffer.allocate(24);
			outBuffer.order(ByteOrder.LITTLE_ENDIAN);

			outBuffer.putInt(1);
			outBuffer.putFloat(GameScreen.gameState.shotTargetX);
			outBuffer.putFloat(GameScreen.gameState.shotTargetY);
			outBuffer.putFloat(GameScreen.gameState.shotOriginX);
			outBuffer.putFloat(GameScreen.gameState.shotOriginY);
			outBuffer.putFloat(GameScreen.gameState.shotLineOffset);

			// Cleared while packing, before any send, even when no peer receives it.
			GameScreen.gameState.remoteShotPhase = 0;
		} else if(messageType==2){
			// send the current phase
			outBuffer = ByteBuffer.allocate(16+380);
			outBuffer.order(ByteOrder.LITTLE_ENDIAN);

			outBuffer.putInt(2);
			outBuffer.putInt(Config.phase);
		} else if(messageType==3){
			// send the height of the last marble
			outBuffer = ByteBuffer.allocate(8);
			outBuffer.order(ByteOrder.LITTLE_ENDIAN);
			outBuffer.putInt(3);
			outBuffer.putFloat(GameScreen.gameState.balls.get(GameScreen.gameState.balls.size()-1).lineOffset);
		} else if(messageType==4){
			// send the pivot and the last marble's physics state
			outBuffer = ByteBuffer.allocate(28);
			outBuffer.order(ByteOrder.LITTLE_ENDIAN);
			outBuffer.putInt(4);
			outBuffer.putFloat(GameScreen.gameState.shooterOrigin.x);
			outBuffer.putFloat(GameScreen.gameState.shooterOrigin.y);
			outBuffer.putFloat(GameScreen.gameState.balls.get(GameScreen.gameState.balls.size()-1).position.x);
			outBuffer.putFloat(GameScreen.gameState.balls.get(GameScreen.gameState.balls.size()-1).position.y);
			outBuffer.putFloat(GameScreen.gameState.shotAngle);
			outBuffer.putFloat(GameScreen.gameState.balls.get(GameScreen.gameState.balls.size()-1).lineOffset);
		} else if(messageType==5){
			// send the chosen button
			outBuffer = ByteBuffer.allocate(8);
			outBuffer.order(ByteOrder.LITTLE_ENDIAN);
			outBuffer.putInt(5);
			outBuffer.putInt(GameScreen.gameState.sentReaction);
			// Reset to 0 while packing, before any send.
			GameScreen.gameState.sentReaction = 0;
		} else if(messageType==6){
			// send the scores and all marble states
			outBuffer = ByteBuffer.allocate(508);
			outBuffer.order(ByteOrder.LITTLE_ENDIAN);

			outBuffer.putInt(6);
			// The sender's own score goes first. The receiver stores that first int as its
			// opponent score, so the two fields swap meaning across the wire.
			outBuffer.putInt(GameScreen.gameState.playerScore);
			outBuffer.putInt(GameScreen.gameState.opponentScore);

			// Save all the marbles.
			for(int i = 0; i < GameScreen.gameState.balls.size(); i++){			
				outBuffer.putFloat(GameScreen.gameState.balls.get(i).position.x);
				outBuffer.putFloat(GameScreen.gameState.balls.get(i).position.y);
				outBuffer.putInt(GameScreen.gameState.balls.get(i).kind);
				outBuffer.putInt(GameScreen.gameState.balls.get(i).touched);
			}
		} else{
			return;
		}

		// Only the bytes written are sent, so the receiver's loops read no zero marbles past them.
		byte[] message = Arrays.copyOf(outBuffer.array(), outBuffer.position());
		for (Participant participant : participants) {
			// Skips this device and any peer whose status is not joined. participants is filled in
			// onConnectedToRoom together with roomId.
			if (participant.getParticipantId().equals(myParticipantId) ) {
				continue;
			}

			if (participant.getStatus() != Participant.STATUS_JOINED) {
				continue;
			}

			// Unreliable messages may be lost or arrive out of order. Only types 0, 1, 2 and 6 are
			// sent reliably.
			if (messageType==3||messageType==4||messageType==5){
				// types 3 to 5 are sent unreliably
				Games.RealTimeMultiplayer.sendUnreliableMessage(apiClient, message, roomId,
						participant.getParticipantId());
			} else {
				// everything else is sent reliably
				Games.RealTimeMultiplayer.sendReliableMessage(apiClient, null, message, roomId,
						participant.getParticipantId());
			}			
		}

	}

	/**
	 * State codes: 0 sets menuState 1, 1 sets mode 1, 2 clears all three fields, and 3 sets
	 * transition 1. Each code is kept in lastState so it can be applied again.
	 */
	final void setState(int stateCode){
		lastState=stateCode;
		if (stateCode==0){
			MainMenuScene.menuState=1;
			MainMenuScene.mode=0;
			MainMenuScene.transition=0;
		}
		if (stateCode==1){
			MainMenuScene.mode=1;
			MainMenuScene.menuState=0;
			MainMenuScene.transition=0;
		}
		if (stateCode==2){
			MainMenuScene.mode=0;
			MainMenuScene.menuState=0;
			MainMenuScene.transition=0;
		}
		if (stateCode==3){
			MainMenuScene.transition=1;
			MainMenuScene.menuState=0;
			MainMenuScene.mode=0;
		}
	}

	/**
	 * Connected gives state 2; anything else, including a null client, gives state 1.
	 */
	final void updateConnectionState() {
		if (apiClient!=null && apiClient.isConnected()) {
			setState(2);
		} else {
			setState(1);
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		if (apiClient == null) {
			return;
		}
		Config.connectionStatus=0;
		Log.d("Kanche","onConnected() called. Sign in successful!");


		Log.d("Kanche","Sign-in succeeded.");

		// register listener so we are notified if we receive an invitation to play
		// while we are in the game
		Games.Invitations.registerInvitationListener(apiClient, this);


		// An invitation carried in the hint is accepted at once. The return skips pendingAction
		// and the state refresh, since acceptInvitation has already set state 0.
		if (connectionHint != null) {
			Log.d("Kanche","onConnected: connection hint provided. Checking for invite.");
			Invitation invitation = connectionHint.getParcelable(Multiplayer.EXTRA_INVITATION);
			if (invitation != null && invitation.getInvitationId() != null) {
				Log.d("Kanche","onConnected: connection hint has a room invite!");
				acceptInvitation(invitation.getInvitationId());
				return;
			}
		}

		MainMenuScene.pendingAction=true;
		updateConnectionState();

	}

	@Override
	public void onConnectionSuspended(int cause) {
		if (apiClient==null) {
			return;
		}

		Log.d("Kanche","onConnectionSuspended() called. Trying to reconnect.");
		apiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		if (apiClient == null) {
			return;
		}

		Log.d("Kanche","onConnectionFailed() called, result: " + connectionResult);

		// resolvingError stays true until the RC_RESOLVE result clears it, so failures arriving in
		// between are ignored.
		if (resolvingError) {
			// Already attempting to resolve an error.
			Log.d("Kanche","onConnectionFailed() ignoring connection failure; already resolving.");
			return;
		} else if (signInClicked || shouldResolve) {
			shouldResolve = false;
			signInClicked = false;
			resolvingError = resolveConnectionResult(this, apiClient, connectionResult,
					RC_RESOLVE, "Other Error");
		}

		// Sign in has failed. So show the user the sign-in button
		setState(1);

	}

	// Called when we get an invitation to play a game. We react by showing that to the user.
	@Override
	public void onInvitationReceived(Invitation invitation) {
		// store it in pendingInvitationId and show the popup on the screen.
		pendingInvitationId = invitation.getInvitationId();
		
		Toast toast = Toast.makeText(instance, "Got Invitation", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 10, 10);
		toast.show();
		// Applies the last state code again. With -1, where no state was set yet, nothing changes.
		setState(lastState);
	}

	@Override
	public void onInvitationRemoved(String invitationId) {
		try {

			// With no pending invitation, equals on null throws and the catch ignores it.
			if (pendingInvitationId.equals(invitationId)) {
				pendingInvitationId = null;
				setState(lastState);
			}

		} catch (Exception e){
		}
		
	}

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		Log.d("Kanche","onJoinedRoom(" + statusCode + ", " + room + ")");
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e("Kanche","*** Error: onRoomConnected, status " + statusCode);
			updateConnectionState();
			return;
		}

		// show the waiting room UI
		showWaitingRoom(room);
	}

	@Override
	public void onLeftRoom(int statusCode, String leftRoomId) {
		Log.d("Kanche","onLeftRoom, code " + statusCode);
		updateConnectionState();
	}

	@Override
	public void onRoomAutoMatching(Room room) {
		updateOpponentName(room);
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
		Log.d("Kanche","onRoomConnected(" + statusCode + ", " + room + ")");
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e("Kanche","*** Error: onRoomConnected, status " + statusCode);
			updateConnectionState();
			return;
		}

		updateOpponentName(room);
	}

	@Override
	public void onRoomConnecting(Room room) {
		updateOpponentName(room);
	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {
		Log.d("Kanche","onRoomCreated(" + statusCode + ", " + room + ")");
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e("Kanche","*** Error: onRoomCreated, status " + statusCode);
			updateConnectionState();
			return;
		}

		// show the waiting room UI
		showWaitingRoom(room);
	}

	@Override
	public void onConnectedToRoom(Room room) {
		if (apiClient==null) {
			return;
		}
		
		Log.d("Kanche","onConnectedToRoom.");

		// get room ID, participants and my ID:
		roomId = room.getRoomId();
		participants = room.getParticipants();
		myParticipantId = room.getParticipantId(Games.Players.getCurrentPlayerId(apiClient));
		
		Log.d("Kanche","Room ID: " + roomId);
		Log.d("Kanche","My ID " + myParticipantId);
		
		Log.d("Kanche","<< CONNECTED TO ROOM>>");
	}

	@Override
	public void onDisconnectedFromRoom(Room room) {
		// Config.connectionStatus is set to 0 on sign-in and when peers connect. Values 1 and 3 only
		// replace 0, so the first loss reported stays. onPeerLeft sets 2 unconditionally.
		if (Config.connectionStatus==0){
			Config.connectionStatus=3;
		}

		roomId = null;
	}

	@Override
	public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
		updateOpponentName(room);
	}

	@Override
	public void onPeerDeclined(Room room, List<String> participantIds) {
		updateOpponentName(room);
	}

	@Override
	public void onPeerJoined(Room room, List<String> participantIds) {
		updateOpponentName(room);
	}

	@Override
	public void onPeerLeft(Room room, List<String> participantIds) {
		Config.connectionStatus=2;
		updateOpponentName(room);
	}

	@Override
	public void onPeersConnected(Room room, List<String> participantIds) {
		Config.connectionStatus=0;
		updateOpponentName(room);
	}

	@Override
	public void onPeersDisconnected(Room room, List<String> participantIds) {
		if (Config.connectionStatus==0) Config.connectionStatus=1;
		updateOpponentName(room);
	}

	@Override
	public void onP2PConnected(String participantId) {
	}

	@Override
	public void onP2PDisconnected(String participantId) {
		if (Config.connectionStatus==0) Config.connectionStatus=3;
	}

	// handle the incoming network messages
	@Override
	public void onRealTimeMessageReceived(RealTimeMessage message) {
		byte[] data = message.getMessageData();
		// Eight bytes guarantee the type plus one more int or float. That is all that types 2, 3
		// and 5 read without a further length check.
		if (data.length<8) {
			return;
		}
		ByteBuffer in = ByteBuffer.wrap(data);
		in.order(ByteOrder.LITTLE_ENDIAN);
		int messageType = in.getInt();

		// Only type 0 is handled outside a game screen. It can also land in GameState state used
		// while a level loads.
		if (GameScreen.gameState==null && messageType!=0){
			// we are still in menu
			return;
		}

		if (messageType==0){
			int opponentSeed = in.getInt();

			// Seeds decide whose layout is kept. If the opponent's seed is higher, its marbles
			// replace ours and the 2 values are set. If it is lower, only the 1 values are set and
			// our layout stands. Example: ours 500, theirs 900, so we take their marbles.
			if (opponentSeed > MainMenuScene.seed) {
				if(GameState.sessionStarted == 1){
					GameState.pendingBalls = parsePositions(in);
					GameState.pendingTurn = 2;
				} else if(GameScreen.gameState != null){
					GameScreen.gameState.queuedBalls = parsePositions(in);
					GameScreen.gameState.turnOwner = 2;
				}
			} else if(opponentSeed < MainMenuScene.seed) {
				if(GameState.sessionStarted == 1){
					GameState.pendingTurn = 1;
				} else if(GameScreen.gameState != null){
					GameScreen.gameState.turnOwner = 1;
				}
			} else if(opponentSeed == MainMenuScene.seed) {
				// both seeds are equal: pick a new seed and send again
				MainMenuScene.seed = MainMenuScene.random.nextInt(100000);
				sendMessage(0);
			}
		} else if (messageType==1) {
			if (in.remaining() < 20) {
				return;
			}
			GameScreen.gameState.remoteTargetX = in.getFloat();
			GameScreen.gameState.remoteTargetY = in.getFloat();
			GameScreen.gameState.remoteOriginX = in.getFloat();
			GameScreen.gameState.remoteOriginY = in.getFloat();
			GameScreen.gameState.remoteLineOffset = in.getFloat();

			GameScreen.gameState.stateTimer = 0.0F;
			GameScreen.gameState.remoteShotPhase = 1;
		} else if (messageType==2) {
			Config.phase = in.getInt();
			if (Config.phase==3){
				GameScreen.gameState.modeChoice=2;
			} else if (Config.phase==4){
				GameScreen.gameState.modeChoice=1;
			}
		} else if (messageType == 3) {
			GameScreen.gameState.previewLineOffset = in.getFloat();
		} else if (messageType == 4) {
			if (in.remaining() < 24) {
				return;
			}
			GameScreen.gameState.previewOriginX = in.getFloat();
			GameScreen.gameState.previewOriginY = in.getFloat();
			GameScreen.gameState.previewTargetX = in.getFloat();
			GameScreen.gameState.previewTargetY = in.getFloat();
			GameScreen.gameState.previewAngle = in.getFloat();
			GameScreen.gameState.previewLineOffset = in.getFloat();
		} else if (messageType == 5) {
			GameScreen.gameState.receivedReaction = in.getInt();
		} else if(messageType == 6){
			if (in.remaining() < 8) {
				return;
			}
			// The sender wrote its own score first, which is this side's opponent score.
			int opponentScore = in.getInt();
			int playerScore = in.getInt();

			GameScreen.gameState.savedOpponentScore = opponentScore;
			GameScreen.gameState.savedPlayerScore = playerScore;

			// each marble here also carries its frame count
			GameState state = GameScreen.gameState;
			List<Segment> syncedBalls = new ArrayList<Segment>();
			// Each marble takes 16 bytes here, against 12 in parsePositions, because touched
			// follows kind.
			while (in.remaining() >= 16) {
				float x = in.getFloat();
				float y = in.getFloat();
				Segment ball = new Segment(x,y);
				ball.kind = in.getInt();
				ball.touched = in.getInt();
				syncedBalls.add(ball);
			}
			state.syncedBalls = syncedBalls;
		}

	}

	private Runnable sendTask = new Runnable() {
		public void run() {
			// messageType is used as the message type; values outside 0 to 6 send nothing.
			sendMessage(GameScreen.gameState.messageType);
		}
	};

	public final void postSendTask(){
		// sendMessage touches the Games API and room fields, so it is posted to the UI thread.
		GameResources.gameContext.runOnUiThread(sendTask);
	}
	
	public final void postStopTask(){
		GameResources.gameContext.runOnUiThread(stopTask);
	}
	
	public Runnable unlockTask = new Runnable() {
		public void run() {
			try {
				Games.Achievements.unlock(apiClient, Config.achievementText);
			} catch (Exception e){
			}
		}
	};

	// GameState's achievements (called on the game thread): each sets Config.achievementText and
	// posts unlockTask, as Config.updateAchievements does.
	public static final GameAchievements achievements = new GameAchievements();

	public static final class GameAchievements {
		// unlock's index picks the id; GameState only unlocks 0, the first game.
		private static final int[] ids = { R.string.achievement_first_game };

		public void unlock(int index) {
			post(ids[index]);
		}

		public void unlockCombo() {
			post(R.string.achievement_combo);
		}

		private void post(int id) {
			Config.achievementText = MainActivity.currentActivity.getResources().getString(id);
			GameResources.gameContext.runOnUiThread(MainActivity.instance.unlockTask);
		}
	}
	

	@Override
	public void onPause(){
		super.onPause();
		
		try {
			if (Config.musicEnabled){
				GameResources.music.pause();
			}
		} catch (Exception e){
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		String appId = getResources().getString(R.string.app_id);
		AppEventsLogger.activateApp(getApplicationContext(), appId);
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		try {
			leaveRoom();
		} catch (Exception e){
		}

	}

	private void updateOpponentName(Room room) {
		if (room==null) return;
		
		participants = room.getParticipants();
		
		try {
			// Only a two-player room names an opponent; any other size keeps the previous name.
			// Any exception resets it to "Network".
			if (participants!=null && participants.size()==2){
				if (participants.get(0).getParticipantId().equals(myParticipantId)) {
					// the first participant is me, so the opponent is the second
					opponentName = participants.get(1).getDisplayName();
				} else {
					opponentName = participants.get(0).getDisplayName();					
				}
				
			}
		} catch (Exception e){
			opponentName = "Network";
		}

	}
	
	private void resetRoomState() {
		participantScores.clear();
		participantSet.clear();
	}
}

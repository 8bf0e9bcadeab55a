/*
 * Keeps every texture, region, animation, font, music track and sound the game draws or plays in
 * static fields that any class can read. loadResources runs first: it picks a scale and file
 * suffix from the device memory class, creates the textures and audio, and sets assetsLoaded.
 * initLayout then loads those textures and cuts regions from them. Regions on itemsSheet and
 * handsSheet are multiplied by scale so they match the half-size images, while stapuSheet has a
 * single file and uses raw pixel coordinates. loadListItems adds a fourth texture, and update
 * needs all of these calls done, since it reloads all four textures.
 */
package com.main.kelereng;

import android.app.ActivityManager;
import android.content.Context;

import com.game.engine.framework.Music;
import com.game.engine.framework.Sound;
import com.game.engine.framework.gl.GLGame;
import com.game.engine.framework.graphics.Animation;
import com.game.engine.framework.graphics.Font;
import com.game.engine.framework.graphics.Texture;
import com.game.engine.framework.graphics.TextureRegion;

public final class GameResources {

	/**
	 * itemsSheet and handsSheet exist in a full and a "small" file chosen through sizeSuffix.
	 * stapuSheet has one file. itemSheet is created only by loadListItems.
	 */
	public static Texture itemsSheet, itemSheet, stapuSheet, handsSheet;
	/**
	 * Boxed flag that only loadResources sets, as its last step, so it stays false if any texture
	 * or audio creation before it throws.
	 */
	public static Boolean assetsLoaded = false;
	public static TextureRegion leftPanel, backButton, infoPanel, logoIcon,
			closeIcon, progressBar, bannerButton, centerSprite, wideLabel, playButton,
			restartButton, sidePanel, rightCard, homeIcon, centerPanel;
	public static Music music;
	/**
	 * Six entries, allocated again on every initLayout call.
	 */
	public static TextureRegion[] colorButtons;
	public static Animation  splashFrames, cardFrames;
	/**
	 * Assigned only by loadListItems, because loadResources does not store the context it
	 * receives.
	 */
	public static GLGame gameContext = null;
	/**
	 * Empty for the full-size files, "small" once the half-size set is chosen. It is appended just
	 * before ".png", so "myitems" becomes "myitemssmall.png".
	 */
	private static String sizeSuffix = "";
	/**
	 * Multiplier for the region coordinates on itemsSheet and handsSheet: 1.0 for full-size files,
	 * 0.5 for small ones. Nothing in the class sets it back, so once lowered it stays lowered for
	 * the process.
	 */
	private static float scale = 1.0F;
	/**
	 * Nothing in this class assigns it, so it stays 1.0 and the stapuSheet regions that use it get
	 * raw coordinates like the rest of that sheet.
	 */
	private static float altScale = 1.0F;
	public static TextureRegion centerMarble;
	public static TextureRegion menuItemOne;
	public static TextureRegion menuItemTwo;
	public static TextureRegion menuItemThree;
	public static TextureRegion menuItemFour;
	public static TextureRegion menuItemFive;
	public static TextureRegion optionOne;
	public static TextureRegion optionTwo;
	public static TextureRegion optionThree;
	public static TextureRegion optionFour;
	public static TextureRegion optionFive;
	public static TextureRegion optionSix, tallSprite;
	public static TextureRegion leftCircle;
	public static TextureRegion rightCircle;
	public static TextureRegion bottomBar;
	public static TextureRegion boardPanel, smallIconOne, smallIconTwo;
	/**
	 * Two digit fonts cut from itemsSheet, built at the end of initLayout.
	 */
	public static Font scoreDigitsA, scoreDigitsB;
	/**
	 * Six marble images cut from stapuSheet in initLayout.
	 */
	public static TextureRegion[] marbleSprites;
	public static TextureRegion topCard;
	public static TextureRegion wideButtonOne;
	public static TextureRegion wideButtonTwo;
	public static TextureRegion wideButtonThree;
	public static TextureRegion cornerButtonOne;
	public static TextureRegion cornerButtonTwo;
	public static TextureRegion cornerButtonThree;
	public static TextureRegion topRightBanner;
	public static TextureRegion bottomRightBanner;
	public static TextureRegion bottomLeftBanner;
	public static TextureRegion labelOne;
	public static TextureRegion labelTwo;
	public static TextureRegion labelThree;
	public static TextureRegion labelFour, wideLabelTwo;
	public static Sound stoneSound;
	public static Sound nooSound;
	public static Sound thakSound;
	public static Sound hahaSound;
	public static Sound learnSound;
	public static Sound missedSound;
	public static Sound ohshotSound;
	public static Sound luckySound;
	public static Sound goodshotSound;

	public static Sound thudSound;
	public static Sound marblesSound;
	public static Sound breakSound;
	public static Sound clearSound;
	public static Sound pretapSound;
	public static TextureRegion smallTab, mainPanel, bottomBanner, lowerBanner, smallTabTwo, smallButton,
			upperButtonTwo, fieldSlotTwo, fieldSlotOne, dotMarker, lowerButtonOne, lowerButtonTwo, smallBar, itemIconTwo;
	public static Sound blastOne;
	public static Sound blastTwo;
	public static TextureRegion stepButton;
	public static TextureRegion slotOne, slotTwo;
	public static TextureRegion itemIconOne;
	public static TextureRegion tabIcon,  hintIcon;
	public static TextureRegion starOne, starTwo, starThree, starFour, starFive;
	public static TextureRegion upperButton, largePanel;
	public static TextureRegion smallBanner, wideSlot, wideSlotTwo, shortLabel, leftTile, rightTile, ringSprite;
	public static TextureRegion buttonRoundOne, buttonRoundTwo, buttonRoundThree;
	public static TextureRegion nextButton, retryButton, leftPanelLarge, thinBar, bannerButtonTwo, smallSprite;
	public static TextureRegion centerBanner;
	
	/**
	 * Requires loadResources to have run, because the three sheets are created there and calling
	 * load() on a null sheet throws a NullPointerException. The sheets are loaded before any
	 * region is cut from them. A second call builds new arrays and regions and replaces the old
	 * ones.
	 */
	public static void initLayout() {
		itemsSheet.load();
		stapuSheet.load();
		handsSheet.load();
		marbleSprites = new TextureRegion[6];
		colorButtons = new TextureRegion[6];
		new TextureRegion(stapuSheet, 25, 1430, 468, 68);
		new TextureRegion(stapuSheet, 429, 1512, 466, 66);
		new TextureRegion(stapuSheet, 429, 1595, 466, 66);
		mainPanel = new TextureRegion(stapuSheet, 0, 350, 474, 134);
		bottomBanner = new TextureRegion(stapuSheet, 1696, 1842, 300, 94);
		smallBanner = new TextureRegion(stapuSheet, 1390, 1025, 128, 68);
		// An itemsSheet region scaled to the chosen file: at scale 0.5 this one starts at (125,
		// 25) and is 77 by 77 pixels, which matches the half-size image.
		logoIcon = new TextureRegion(itemsSheet, (250)*scale, (50)*scale, (154*scale), (154*scale));
		closeIcon = new TextureRegion(itemsSheet, (1330)*scale, (970)*scale, (70*scale), (70*scale));
		leftPanel = new TextureRegion(itemsSheet, (536)*scale, (974)*scale, (162*scale), (290*scale));
		// stapuSheet regions take raw pixel coordinates, because the same stapuitems.png is used
		// on every device.
		restartButton = new TextureRegion(stapuSheet, 1366, 1248, 50, 188);
		wideSlot = new TextureRegion(stapuSheet, 1304, 1596, 378, 94);
		wideSlotTwo = new TextureRegion(stapuSheet, 434, 1660, 378, 94);
		new TextureRegion(stapuSheet, 822, 1690, 292, 74);
		smallTab = new TextureRegion(stapuSheet, 28, 136, 66, 26);
		smallTabTwo = new TextureRegion(stapuSheet, 1370, 1450, 48, 24);
		new TextureRegion(stapuSheet, 1730, 1622, 158, 158);
		backButton = new TextureRegion(itemsSheet, (1418)*scale, (974)*scale, (47*scale), (47*scale));
		progressBar = new TextureRegion(itemsSheet, (854)*scale, (950)*scale, (368*scale), (90*scale));
		shortLabel = new TextureRegion(itemsSheet, (342)*scale, (316)*scale, (122*scale), (32*scale));
		leftTile = new TextureRegion(itemsSheet, (12)*scale, (1080)*scale, (180*scale), (180*scale));
		rightTile = new TextureRegion(itemsSheet, (208)*scale, (1080)*scale, (180*scale), (180*scale));
		ringSprite = new TextureRegion(itemsSheet, (350)*scale, (358)*scale, (106*scale), (106*scale));
		dotMarker = new TextureRegion(itemsSheet, (1238)*scale, (1020)*scale, (10*scale), (10*scale));
		tallSprite = new TextureRegion(stapuSheet, 1648, 1112, 390, 456);
		buttonRoundOne = new TextureRegion(stapuSheet, 490, 1470, 56, 56);
		buttonRoundTwo = new TextureRegion(stapuSheet, 622, 1470, 58, 50);
		buttonRoundThree = new TextureRegion(stapuSheet, 560, 1470, 56, 56);
		stepButton = new TextureRegion(stapuSheet, 130, 1426, 136, 46);
		lowerBanner = new TextureRegion(stapuSheet, 1686, 1948, 362, 94);
		// The six color buttons form a two-column grid at x 722/720 and 790, in rows at y 1170,
		// 1110 and 1044.
		colorButtons[0] = new TextureRegion(stapuSheet, 722, 1171, 54, 54);
		colorButtons[1] = new TextureRegion(stapuSheet, 790, 1170, 54, 54);
		colorButtons[2] = new TextureRegion(stapuSheet, 790, 1110, 54, 54);
		colorButtons[3] = new TextureRegion(stapuSheet, 722, 1110, 54, 54);
		colorButtons[4] = new TextureRegion(stapuSheet, 720, 1044, 56, 54);
		colorButtons[5] = new TextureRegion(stapuSheet, 790, 1044, 54, 54);
		playButton = new TextureRegion(stapuSheet, 716, 1228, 134, 38);
		new TextureRegion(itemsSheet, (1210)*scale, (330)*scale, (272*scale), (64*scale));
		new TextureRegion(itemsSheet, (1210)*scale, (400*scale), (272*scale), (64*scale));
		bannerButton = new TextureRegion(stapuSheet, 920, 1500, 212, 62);
		new TextureRegion(itemsSheet, (40)*scale, (1546)*scale, (400*scale), (226*scale));
		centerBanner = new TextureRegion(itemsSheet, (312)*scale, (1336)*scale, (80*scale), (106*scale));
		smallButton = new TextureRegion(stapuSheet, 1280, 1030, 88, 64);
		sidePanel = new TextureRegion(stapuSheet, 1066, 0, 576, 1024);
		new TextureRegion(itemsSheet, (32)*scale, (1266)*scale, (710*scale), (238*scale));
		rightCard = new TextureRegion(itemsSheet, (1522)*scale, (644)*scale, (396*scale), (192*scale));
		homeIcon = new TextureRegion(itemsSheet, (238)*scale, (302)*scale, (94*scale), (94*scale));
		largePanel = new TextureRegion(itemsSheet, (860)*scale, (574)*scale, (380*scale), 	(374*scale));
		smallBar = new TextureRegion(itemsSheet, (580)*scale, (760)*scale, (38*scale), (18*scale));
		leftPanelLarge = new TextureRegion(stapuSheet, 0, 566, 476, 714);
		topCard = new TextureRegion(stapuSheet, 1654, 304, 382, 376);
		new TextureRegion(stapuSheet, 1744, 1250, 180, 180);
		// The marbles form two columns at x 1000 and 1068 with rows at y 1062, 1128 and 1188.
		// Indexes 0–2 come from the first column and 3–5 from the second.
		marbleSprites[0] = new TextureRegion(stapuSheet, 1000, 1062, 47, 47);
		marbleSprites[1] = new TextureRegion(stapuSheet, 1000, 1128, 47, 47);
		marbleSprites[2] = new TextureRegion(stapuSheet, (1000)*altScale, (1188)*altScale, (47*altScale), (47*altScale));
		marbleSprites[3] = new TextureRegion(stapuSheet, 1068, 1062, 47, 47);
		marbleSprites[4] = new TextureRegion(stapuSheet, 1068, 1128, 47, 47);
		marbleSprites[5] = new TextureRegion(stapuSheet, (1068)*altScale, (1188)*altScale, (47*altScale), (47*altScale));
		centerMarble = new TextureRegion(stapuSheet, (519)*altScale, (1308)*altScale, (150*altScale), (151*altScale));
		new TextureRegion(stapuSheet, (1710), (1600), (312), (202));
		new Animation(
				0.5f,
				new TextureRegion(stapuSheet, (1710), (1600), (312), (202)),
				new TextureRegion(stapuSheet, (1710), (1828), (312), (202))
				);
		wideButtonOne = new TextureRegion(stapuSheet, 912, 1248, 448, 110);
		wideButtonTwo = new TextureRegion(stapuSheet, 912, 1370, 448, 110);
		wideButtonThree = new TextureRegion(stapuSheet, 918, 1580, 378, 94);
		topRightBanner = new TextureRegion(stapuSheet, 1658, 0, 376, 92);
		bottomRightBanner = new TextureRegion(stapuSheet, 1658, 916, 376, 92);
		bottomLeftBanner = new TextureRegion(stapuSheet, 32, 1310, 376, 92);
		new TextureRegion(stapuSheet, 1276, 1106, 122, 48);
		labelOne = new TextureRegion(itemsSheet, (26)*scale, (824)*scale, (166*scale), (40*scale));
		labelTwo = new TextureRegion(itemsSheet, (200)*scale, (824)*scale, (134*scale), (40*scale));
		labelThree = new TextureRegion(itemsSheet, (26)*scale, (918)*scale, (332*scale), (42*scale));
		labelFour = new TextureRegion(itemsSheet, (26)*scale, (872)*scale, (300*scale), (42*scale));
		wideLabel = new TextureRegion(itemsSheet, (4)*scale, (974)*scale, (484*scale), (40*scale));
		wideLabelTwo = new TextureRegion(itemsSheet, (22)*scale, (1024)*scale, (366 * scale), (44 * scale));
		
		fieldSlotOne = new TextureRegion(stapuSheet, 8, 342, 180, 120);
		fieldSlotTwo = new TextureRegion(stapuSheet, 192, 342, 180, 120);
		cornerButtonOne = new TextureRegion(stapuSheet, 8, 8, 374, 94);
		cornerButtonTwo = new TextureRegion(stapuSheet, 8, 108, 374, 94);
		cornerButtonThree = new TextureRegion(stapuSheet, 8, 208, 374, 94);
		lowerButtonOne = new TextureRegion(stapuSheet, 882, 1846, 374, 94);
		lowerButtonTwo = new TextureRegion(stapuSheet, 882, 1940, 374, 94);
		starOne = new TextureRegion(stapuSheet, 1654, 812, 72, 82);
		starTwo = new TextureRegion(stapuSheet, 1732, 812, 72, 82);
		starThree = new TextureRegion(stapuSheet, 1806, 812, 72, 82);
		starFour = new TextureRegion(stapuSheet, 1882, 812, 72, 82);
		starFive = new TextureRegion(stapuSheet, 1956, 812, 72, 82);
		upperButton = new TextureRegion(stapuSheet, 1654, 200, 378, 96);
		upperButtonTwo = new TextureRegion(stapuSheet, 1654,  98, 378, 96);
		
		smallSprite = new TextureRegion(stapuSheet, 1168, 1056, 100, 130);
		
		smallIconOne = new TextureRegion(stapuSheet, 872, 1072, 42, 42);
		smallIconTwo = new TextureRegion(stapuSheet, 872, 1122, 42, 42);
		nextButton = new TextureRegion(stapuSheet, 722, 1316, 104, 102);
		
		retryButton = new TextureRegion(stapuSheet, 1116, 1692, 142, 142);
		centerPanel = new TextureRegion(stapuSheet, 480, 0, 576, 1024);
		centerSprite = new TextureRegion(stapuSheet, 486, 1050, 204, 190);
		thinBar = new TextureRegion(stapuSheet, 1542, 1742, 76, 14);
		infoPanel = new TextureRegion(stapuSheet, 30, 1500, 380, 196);
		
		// Five 888 by 540 frames from handsSheet, passed to Animation with 1.0f before them. All
		// coordinates are scaled, so on small devices the third frame starts at y 676 instead of
		// 1352.
		splashFrames = new Animation(
				1.0f,
				new TextureRegion(handsSheet, 0,0, 888*scale, 540*scale),
				new TextureRegion(handsSheet, 0, 692*scale,  888*scale, 540*scale),
				new TextureRegion(handsSheet, 0, 1352*scale,  888*scale, 540*scale),
				new TextureRegion(handsSheet, 1036*scale, 0,  888*scale, 540*scale),
				new TextureRegion(handsSheet, 1076*scale, 692*scale, 888*scale, 540*scale)
				);
		
		
		// Eight 400 by 283 frames from stapuSheet, passed with 0.15f. The first seven alternate
		// between x 24 and x 450, and the eighth is the region at x 1272.
		cardFrames = new Animation(
				0.15f,
				new TextureRegion(stapuSheet, 24, 1764, 400, 283),
				new TextureRegion(stapuSheet, 450, 1764, 400, 283),
				new TextureRegion(stapuSheet, 24, 1764, 400, 283),
				new TextureRegion(stapuSheet, 450, 1764, 400, 283),
				new TextureRegion(stapuSheet, 24, 1764, 400, 283),
				new TextureRegion(stapuSheet, 450, 1764, 400, 283),
				new TextureRegion(stapuSheet, 24, 1764, 400, 283),
				new TextureRegion(stapuSheet, 1272, 1764, 400, 283)
				);
		
		slotOne = new TextureRegion(itemsSheet, (46)*scale, (46)*scale, (170*scale), (192*scale));
		slotTwo = new TextureRegion(itemsSheet, (46)*scale, (270)*scale, (170*scale), (192*scale));
		hintIcon = new TextureRegion(itemsSheet, (526)*scale, (250)*scale, (110*scale), (110*scale));
		tabIcon = new TextureRegion(itemsSheet, (528)*scale, (378)*scale, (94*scale), (120*scale));
		
		menuItemOne = new TextureRegion(itemsSheet, (676)*scale, (272)*scale, (334*scale), (62*scale));
		menuItemTwo = new TextureRegion(itemsSheet, (676)*scale, (352)*scale, (334*scale), (62*scale));
		menuItemThree = new TextureRegion(itemsSheet, (676)*scale, (430)*scale, (334*scale), (62*scale));
		menuItemFour = new TextureRegion(itemsSheet, (676)*scale, (504)*scale, (334*scale), (62*scale));
		menuItemFive = new TextureRegion(itemsSheet, (676)*scale, (208)*scale, (334*scale), (62*scale));
		optionOne = new TextureRegion(itemsSheet, (1510)*scale, (264)*scale, (326*scale), (58*scale));
		optionTwo = new TextureRegion(itemsSheet, (1510)*scale, (338)*scale, (326*scale), (58*scale));
		optionThree = new TextureRegion(itemsSheet, (1510)*scale, (42)*scale, (326*scale), (58*scale));
		optionFour = new TextureRegion(itemsSheet, (1510)*scale, (106)*scale, (326*scale), (58*scale));
		optionFive = new TextureRegion(itemsSheet, (1510)*scale, (186)*scale, (326*scale), (58*scale));
		optionSix = new TextureRegion(itemsSheet, (1510)*scale, (410)*scale, (326*scale), (58*scale));
		bannerButtonTwo = new TextureRegion(itemsSheet, (1656)*scale, (690)*scale, (376*scale), (94*scale));
		leftCircle = new TextureRegion(itemsSheet, (60)*scale, (646)*scale, (150*scale), (150*scale));
		rightCircle = new TextureRegion(itemsSheet, (240)*scale, (646)*scale, (150*scale), (150*scale));
		boardPanel = new TextureRegion(itemsSheet, (400)*scale, (574)*scale, (460*scale), (328*scale));
		bottomBar = new TextureRegion(itemsSheet, (470)*scale, (912)*scale, (324*scale), (56*scale));
		// The Font arguments are cast to int after scaling, so they truncate: at scale 0.5 the
		// origin becomes (386, 776) and the 60 by 95 size becomes 30 by 47, because 47.5 is cut
		// down. The 21 passed between them is not scaled.
		scoreDigitsA = new Font(itemsSheet, (int)(772*scale), (int)(1552*scale), 21, (int)(60*scale), (int)(95*scale));
		scoreDigitsB = new Font(itemsSheet, (int)(780*scale), (int)(1050*scale), 21, (int)(60*scale), (int)(95*scale));
	}
	
	
	/**
	 * Creates and loads the separate lsitems.png texture and stores context for other code. That
	 * file has no small variant, so its regions use raw coordinates whatever the scale is.
	 */
	public static void loadListItems(GLGame context) {
		gameContext = context;
		itemSheet = new Texture(context, "lsitems.png", 1, 1);
		// Loaded immediately, unlike the three main sheets, which wait for initLayout.
		itemSheet.load();
		itemIconOne = new TextureRegion(itemSheet, 100, 266, 40, 40);
		itemIconTwo = new TextureRegion(itemSheet, 48, 12, 400, 226);
	
	}
	
	/**
	 * Sound effects are gated on Config.effectsEnabled and play at full volume when it is true.
	 */
	public static void playSound(Sound sound) {
		if(Config.effectsEnabled == true)  {
			sound.play(1.0F);
		}
	}
	
	/**
	 * Same gate on Config.effectsEnabled as playSound, but the caller's volume goes to play
	 * unchanged.
	 */
	public static void playSoundVolume(Sound sound, float volume) {
		if(Config.effectsEnabled == true)  {
			sound.play(volume);
		}
	}
	
	/**
	 * Starts the music only when Config.musicEnabled is true, then reloads all four sheets. Any
	 * sheet still null at this point throws.
	 */
	public static void update() {

		if(Config.musicEnabled)
		music.play();
		
		itemsSheet.reload();
		stapuSheet.reload();
		handsSheet.reload();
		itemSheet.reload();
	}
	
	
	/**
	 * Must run before initLayout and update. It decides the scale, creates the textures
	 * (initLayout loads them later), sets up the looping music and the sound effects, and finally
	 * sets assetsLoaded.
	 */
	public static void loadResources(final GLGame context) {
		
		// Devices with a small memory class get the half-size textures
		try {
			// The memory query runs only while scale is still 1.0. After a device has been
			// switched to small files, later calls skip it and keep scale 0.5 and the "small"
			// suffix.
			if(scale == 1.0f) {
				ActivityManager activityManager = (ActivityManager) MainActivity.instance.getSystemService(Context.ACTIVITY_SERVICE);
				// ActivityManager.getMemoryClass gives the approximate per-app heap limit in
				// megabytes.
				int memoryClass = activityManager.getMemoryClass();
				// The raw memory class, in megabytes, is also stored in Config.memoryClass.
				Config.memoryClass = memoryClass;
				
				// A device reporting 64 gets scale 0.5 and loads myitemssmall.png and
				// handsfinalsmall.png. A device reporting 128 keeps scale 1.0 and loads
				// myitems.png and handsfinal.png.
				if(memoryClass < 96) {
					scale = 0.50f;
					sizeSuffix = "small";
				}
			}
		}catch (Exception e) { 
			scale = 0.50f;
			sizeSuffix = "small";
		}
		itemsSheet = new Texture(context, "myitems" + sizeSuffix + ".png", 1, 1);
		// No suffix here, which is why initLayout never multiplies stapuSheet coordinates by
		// scale.
		stapuSheet = new Texture(context, "stapuitems.png", 1, 1);
		handsSheet = new Texture(context, "handsfinal" + sizeSuffix + ".png", 1, 1);
		// Music is created here but not started; update starts it, and only when
		// Config.musicEnabled is true.
		music = context.getAudio().newMusic("music.ogg");
		music.setLooping(true);
		music.setVolume(0.3f);
		
		// The integer passed with each file is 1 for some sounds and up to 4 for others. It is
		// handed to the audio implementation unchanged.
		blastOne = context.getAudio().newSound("blast1.ogg", 1);
		blastTwo = context.getAudio().newSound("blast2.ogg", 1);
		thudSound = context.getAudio().newSound("thud.ogg", 1);
		pretapSound = context.getAudio().newSound("pretap.ogg", 1);
		stoneSound = context.getAudio().newSound("stone.ogg", 1);
		breakSound = context.getAudio().newSound("break.ogg", 1);
		nooSound = context.getAudio().newSound("noo.ogg", 4);
		clearSound = context.getAudio().newSound("clear.ogg", 4);
		marblesSound = context.getAudio().newSound("marbles.ogg", 1);
		thakSound = context.getAudio().newSound("thak.ogg", 4);
		ohshotSound = context.getAudio().newSound("ohshot.ogg", 2);
		goodshotSound = context.getAudio().newSound("goodshot.ogg", 2);
		missedSound = context.getAudio().newSound("missed.ogg", 3);
		learnSound = context.getAudio().newSound("learn.ogg", 3);
		hahaSound = context.getAudio().newSound("haha.ogg", 3);
		luckySound = context.getAudio().newSound("lucky.ogg", 3);
		context.getAudio().newSound("cwon.ogg", 4);
		// Set last, so a true value means every texture object and sound above was created without
		// throwing. The textures are not loaded until initLayout runs.
		assetsLoaded = true;
	}
}

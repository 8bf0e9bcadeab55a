/*
 * Runs the game as a full-screen Activity whose GLSurfaceView calls back into this class on its
 * render thread. onCreate builds the file, audio and input services. Each new surface stores the
 * GL context and starts or resumes the current screen. Every frame first delivers any pending
 * BACK, then calls update and present with the seconds since the previous frame. Screen switches
 * and BACK handling therefore happen on the render thread, the same thread that updates and draws.
 */
package com.game.engine.framework.gl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import com.game.engine.framework.Audio;
import com.game.engine.framework.FileIO;
import com.game.engine.framework.Game;
import com.game.engine.framework.input.Input;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

// The Activity: owns the GL view and runs the current screen on the GL thread.
public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
	private GLSurfaceView glView;
	private final GLGraphics glGraphics = new GLGraphics();
	private FileIO fileIO;
	private Audio audio;
	private AndroidInput input;
	private GLScreen screen;
	private long startTime;
	/**
	 * Written by onKeyDown on the UI thread and cleared by onDrawFrame on the render thread, hence
	 * atomic.
	 */
	private final AtomicBoolean backPending = new AtomicBoolean();

	public abstract GLScreen createSplashScene();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		glView = new GLSurfaceView(this);
		// From here the surface callbacks below run on the view's render thread, not the UI
		// thread.
		glView.setRenderer(this);
		setContentView(glView);
		fileIO = new FileIO() {
			public InputStream readAsset(String fileName) throws IOException {
				return getAssets().open(fileName);
			}

			public InputStream readFile(String fileName) throws IOException {
				return openFileInput(fileName);
			}

			public OutputStream writeFile(String fileName) throws IOException {
				// MODE_PRIVATE replaces any existing file of that name with an app-private one.
				return openFileOutput(fileName, MODE_PRIVATE);
			}

			public boolean fileExists(String fileName) {
				// Looks only in the app's files directory, the same place readFile and writeFile
				// use.
				return new File(getFilesDir(), fileName).exists();
			}
		};
		audio = new AndroidAudio(this);
		input = new AndroidInput();
		// Touches reach AndroidInput on the UI thread and wait there until the screen collects
		// them.
		glView.setOnTouchListener(input);
	}

	public void initGl(GL11 gl) {
		// Stored so that Texture, SpriteBatch and Viewport reach the current context through
		// GLGraphics.
		glGraphics.gl = gl;
	}

	// first call starts the splash screen, later ones resume the current screen
	public void completeSetup() {
		if (screen == null) screen = createSplashScene();
		screen.resume();
		// Restarting the clock here keeps the first frame's delta from including the time spent
		// setting up the surface or paused.
		startTime = System.nanoTime();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The context is expected to implement GL11; the cast throws otherwise.
		initGl((GL11) gl);
		completeSetup();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		glGraphics.width = width;
		glGraphics.height = height;
	}

	public void onDrawFrame(GL10 gl) {
		// Nothing runs before the first surface has set a screen.
		if (screen == null) return;
		// getAndSet clears the flag, so several presses between two frames give a single back()
		// call.
		if (backPending.getAndSet(false)) screen.back();
		long now = System.nanoTime();
		// Nanoseconds to seconds: a gap of 16,666,667 ns gives about 0.0167.
		float deltaTime = (now - startTime) / 1000000000f;
		startTime = now;
		screen.update(deltaTime);
		screen.present(deltaTime);
	}

	// only swaps screens: callers keep running after it
	public void setScreen(GLScreen newScreen) {
		if (screen != null) {
			// The old screen is paused and disposed before the new one resumes.
			screen.pause();
			screen.dispose();
		}
		newScreen.resume();
		input.getTouchEvents(); // touches not yet taken belong to the old screen
		// The new screen gets one update with zero elapsed time before it becomes current.
		newScreen.update(0);
		// Assigned last, after the new screen has resumed and updated once.
		screen = newScreen;
	}

	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
	}

	@Override
	public void onPause() {
		glView.onPause();
		// The screen is paused here on the UI thread, after the view has been told to pause
		// rendering.
		if (screen != null) screen.pause();
		super.onPause();
	}

	// BACK is handed to the screen by the next onDrawFrame, on the GL thread
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys keep their default handling; BACK is consumed, so the Activity does not close
		// by itself.
		if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
		backPending.set(true);
		return true;
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	public Input getInput() {
		return input;
	}

	public FileIO getFileIO() {
		return fileIO;
	}

	public Audio getAudio() {
		return audio;
	}
}

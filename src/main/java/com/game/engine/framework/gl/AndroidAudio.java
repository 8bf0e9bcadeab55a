/*
 * Opens each requested asset through a descriptor that is closed as soon as loading ends, so every
 * handle must take what it needs from the descriptor before returning. A music file gets its own
 * prepared MediaPlayer inside AndroidMusic. Every sound effect is loaded into one shared SoundPool
 * and returned as a closure over its pool id. Any IOException while opening or loading becomes a
 * RuntimeException naming the file.
 */
package com.game.engine.framework.gl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import com.game.engine.framework.Audio;
import com.game.engine.framework.Music;
import com.game.engine.framework.Sound;
import java.io.IOException;

// Music over MediaPlayer, sounds over one SoundPool, both from assets.
class AndroidAudio implements Audio {
	private final AssetManager assets;
	/**
	 * At most 20 sound effect streams can play at the same time.
	 */
	private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(20).build();

	AndroidAudio(Activity activity) {
		// Makes the device volume keys change the music stream while this activity is in front.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		assets = activity.getAssets();
	}

	public Music newMusic(String fileName) {
		try (AssetFileDescriptor fd = assets.openFd(fileName)) {
			// AndroidMusic sets its data source and prepares inside this try, before the
			// descriptor is closed.
			return new AndroidMusic(fd);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music " + fileName, e);
		}
	}

	public Sound newSound(String fileName, int priority) {
		try (AssetFileDescriptor fd = assets.openFd(fileName)) {
			// The pool id returned here is all the Sound keeps once the descriptor is closed.
			int id = soundPool.load(fd, priority);
			// Plays with the same volume on left and right, stream priority 0, no repeat (loop 0)
			// and normal rate 1.
			return volume -> soundPool.play(id, volume, volume, 0, 0, 1);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound " + fileName, e);
		}
	}

	static class AndroidMusic implements Music {
		private final MediaPlayer player = new MediaPlayer();
		/**
		 * True while the player can start without preparing again; the constructor leaves it true
		 * and stop() makes it false.
		 */
		private boolean prepared;

		AndroidMusic(AssetFileDescriptor fd) throws IOException {
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			player.prepare();
			prepared = true;
		}

		public synchronized void play() {
			// A second play while playing does nothing, so the track is not restarted.
			if (player.isPlaying()) return;
			try {
				// After stop() the player needs a new prepare before start; a failure there is
				// rethrown unchecked.
				if (!prepared) player.prepare();
				prepared = true;
				player.start();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		public synchronized void pause() {
			// Pausing only while playing keeps pause() harmless on a stopped or already paused
			// track.
			if (player.isPlaying()) player.pause();
		}

		public synchronized void stop() {
			// Stopping is skipped when already stopped, so repeated stop() calls do nothing after
			// the first.
			if (prepared) player.stop();
			prepared = false;
		}

		public void setLooping(boolean looping) {
			player.setLooping(looping);
		}

		public void setVolume(float volume) {
			player.setVolume(volume, volume);
		}

		public boolean isPlaying() {
			return player.isPlaying();
		}
	}
}

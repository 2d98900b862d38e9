/*
 * Plays short sound effects through one shared static SoundPool that is built on first use.
 * playReceive checks the session's sound setting and every other play method checks its
 * sound-effect setting; each then makes sure the pool exists and plays its stored id. The stream
 * type is picked only inside loadSounds, so a change to the private-mode setting applies only
 * after loadSounds runs again.
 */
package com.welrozo.walkietalk.android.country;

import android.media.AudioManager;
import android.media.SoundPool;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.application.UCSApplication;

public final class SoundPlayer {
	/**
	 * null means not loaded; ensureLoaded builds the pool on the next play.
	 */
	private static SoundPool soundPool = null;
	/**
	 * Sample ids returned by SoundPool.load, 0 until loadSounds runs; each play method plays one
	 * of them.
	 */
	private static int soundRecordingStart = 0;
	private static int soundReceive = 0;
	private static int soundSelect = 0;
	private static int soundUnselect = 0;
	private static int soundPlayStop = 0;
	private static int soundButtonClick = 0;
	private static int soundSendComplete = 0;

	public static void playRecordingStart() {
		if (UCSApplication.getInstance().getSession().isSoundEffectPlayEnabled()) {
			// SoundPool.load works asynchronously, so a sound played right after the pool is first
			// built may be silent until its sample finishes loading.
			SoundPlayer.ensureLoaded();
			if (SoundPlayer.soundPool != null) {
				// The arguments are left and right volume 1, priority 0, loop 0 for a single play,
				// and rate 1 for normal speed.
				SoundPlayer.soundPool.play(soundRecordingStart, 1F,
						1F, 0, 0, 1F);
			}
		}
	}

	public static void playReceive() {
		// This sound alone is gated by isSoundPlayEnabled rather than isSoundEffectPlayEnabled.
		if (UCSApplication.getInstance().getSession().isSoundPlayEnabled()) {
			SoundPlayer.ensureLoaded();
			if (SoundPlayer.soundPool != null) {
				SoundPlayer.soundPool.play(SoundPlayer.soundReceive,
						1F, 1F, 0, 0, 1F);
			}
		}
	}

	public static void playSelect() {
		if (UCSApplication.getInstance().getSession().isSoundEffectPlayEnabled()) {
			SoundPlayer.ensureLoaded();
			if (SoundPlayer.soundPool != null) {
				SoundPlayer.soundPool.play(SoundPlayer.soundSelect, 1F,
						1F, 0, 0, 1F);
			}
		}
	}

	public static void playUnselect() {
		if (UCSApplication.getInstance().getSession().isSoundEffectPlayEnabled()) {
			SoundPlayer.ensureLoaded();
			if (SoundPlayer.soundPool != null) {
				SoundPlayer.soundPool.play(SoundPlayer.soundUnselect,
						1F, 1F, 0, 0, 1F);
			}
		}
	}

	public static void playStop() {
		if (UCSApplication.getInstance().getSession().isSoundEffectPlayEnabled()) {
			SoundPlayer.ensureLoaded();
			if (SoundPlayer.soundPool != null) {
				SoundPlayer.soundPool.play(SoundPlayer.soundPlayStop,
						1F, 1F, 0, 0, 1F);
			}
		}
	}
	
	public static void playButtonClick() {
		if (UCSApplication.getInstance().getSession().isSoundEffectPlayEnabled()) {
			SoundPlayer.ensureLoaded();
			if (SoundPlayer.soundPool != null) {
				SoundPlayer.soundPool.play(SoundPlayer.soundButtonClick,
						1F, 1F, 0, 0, 1F);
			}
		}
	}
	
	public static void playSendComplete() {
		if (UCSApplication.getInstance().getSession().isSoundEffectPlayEnabled()) {
			SoundPlayer.ensureLoaded();
			if (SoundPlayer.soundPool != null) {
				SoundPlayer.soundPool.play(SoundPlayer.soundSendComplete,
						1F, 1F, 0, 0, 1F);
			}
		}
	}

	/**
	 * Each call builds a new pool and reloads all seven sounds. The pool has one stream, so a new
	 * play may stop a sound still playing. Earpiece mode uses stream type 0, the voice call
	 * stream, instead of music. Exceptions are swallowed, so the pool may stay null or hold only
	 * some sounds. The previous pool is released first.
	 */
	public static void loadSounds() {
		try {
			if (soundPool != null) {
				soundPool.release();
				soundPool = null;
			}
			if (UCSApplication.getInstance().getSession().isPrivateModeEnabled()) {
				soundPool = new SoundPool(1, AudioManager.STREAM_VOICE_CALL, 0);

				// Load priority is 1 for every sample; both branches load the same seven resources
				// and differ only in stream type.
				soundRecordingStart = soundPool.load(UCSApplication.getInstance(),
						R.raw.recoding_start, 1);
				soundReceive = soundPool.load(UCSApplication.getInstance(),
						R.raw.receive, 1);
				soundSelect = soundPool.load(UCSApplication.getInstance(),
						R.raw.select, 1);
				soundUnselect = soundPool.load(UCSApplication.getInstance(),
						R.raw.unselect, 1);
				soundPlayStop = soundPool.load(UCSApplication.getInstance(),
						R.raw.play_stop, 1);
				soundButtonClick = soundPool.load(
						UCSApplication.getInstance(), R.raw.button_click, 1);
				soundSendComplete = soundPool.load(
						UCSApplication.getInstance(), R.raw.sendcomplete, 1);
			} else {
				soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
				
				SoundPlayer.soundRecordingStart = SoundPlayer.soundPool
						.load(UCSApplication.getInstance(), R.raw.recoding_start, 1);
				SoundPlayer.soundReceive = SoundPlayer.soundPool
						.load(UCSApplication.getInstance(), R.raw.receive, 1);
				SoundPlayer.soundSelect = SoundPlayer.soundPool
						.load(UCSApplication.getInstance(), R.raw.select, 1);
				SoundPlayer.soundUnselect = SoundPlayer.soundPool
						.load(UCSApplication.getInstance(), R.raw.unselect, 1);
				SoundPlayer.soundPlayStop = SoundPlayer.soundPool
						.load(UCSApplication.getInstance(), R.raw.play_stop, 1);
				SoundPlayer.soundButtonClick = SoundPlayer.soundPool
						.load(UCSApplication.getInstance(), R.raw.button_click, 1);
				SoundPlayer.soundSendComplete = SoundPlayer.soundPool
						.load(UCSApplication.getInstance(), R.raw.sendcomplete, 1);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * loadSounds already catches its own exceptions. If it fails before the pool is built,
	 * soundPool stays null and the next play retries; a failure after building leaves a partly
	 * loaded pool that is not reloaded.
	 */
	private static void ensureLoaded() {
		try {
			if (SoundPlayer.soundPool == null) {
				SoundPlayer.loadSounds();
			}
		} catch (Exception e) {
		}
	}
}

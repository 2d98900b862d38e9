package com.welrozo.walkietalk.android.audio;

import android.media.AudioManager;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.settings.AppSettings;

public final class AudioController
{

	public boolean volumeAdjusted;
	public int maxVolume;
	public int originalVolume;
	private AudioManager audioManager;

	public final AudioManager getAudioManager()
	{
		// The service is fetched on the first call only; if the lookup throws, null is returned.
		try{
			if (audioManager == null)
				audioManager = (AudioManager) UCSApplication.getInstance().getSystemService("audio");
		} 
		catch (Exception exception) {}
		return audioManager;
	}

	// Raises the music stream back up to the last applied volume if it is lower
	public final void restoreVolume()
	{
		try{
			int lastapplied = AppSettings.getRateAppliedVolume();
			AudioManager audioManager = getAudioManager();
			// The music stream's volume is only ever raised here, never lowered.
			if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < lastapplied)
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastapplied, 0);
		}
		catch (Exception exception) {}
	}

	public AudioController()
	{
		volumeAdjusted = false;
		maxVolume = -1;
		originalVolume = -1;
		audioManager = null;
	}
}

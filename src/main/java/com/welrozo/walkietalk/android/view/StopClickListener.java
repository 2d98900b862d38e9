/*
 * Stop button of VoiceRecordPopup. After the click sound it stops recording and plays the
 * send-complete sound, then cancels any uploader. Each step has its own try, so a failure in one
 * does not skip the next, and the popup is always dismissed.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

final class StopClickListener implements View.OnClickListener {
	private VoiceRecordPopup activity = null;
	StopClickListener(VoiceRecordPopup activity) {this.activity = activity;}
	
	@Override
	public void onClick(View v) {
    	SoundPlayer.playButtonClick();
		
		try {
			activity.stopRecording();
			SoundPlayer.playSendComplete();
		}
		catch (Exception e) {}
		try {
			if (activity.uploader != null) {
				activity.uploader.cancel();
			}
		}
		catch (Exception e) {}
		activity.dismiss();
	}
}

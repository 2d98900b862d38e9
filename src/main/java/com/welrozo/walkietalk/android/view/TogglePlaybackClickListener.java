/*
 * Play/stop toggle for the receive-message screen. Which branch runs depends on the static
 * ViewReceiveMsg.isPlaying flag, which every instance of that screen shares. Stopping takes three
 * steps in order: the media player, then the shared playing state, then the screen's own playback
 * state.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

final class TogglePlaybackClickListener implements View.OnClickListener {

	private ViewReceiveMsg owner;

	TogglePlaybackClickListener(final ViewReceiveMsg receiveView) {
		this.owner = receiveView;
	}

	@Override
	public final void onClick(final View v) {
		// Clicks do nothing without a current item. When idle, the item's file, sender and access
		// key are copied to the owner before playback starts; otherwise playback is stopped and
		// its state reset.
		if (owner.currentItem != null) {
			// 체크 ...
			if (ViewReceiveMsg.isPlaying == false) {
				owner.currentFileName = owner.currentItem.fileName;
				owner.serverName = owner.currentItem.serverName;
				owner.remoteDir = owner.currentItem.remoteDir;
				
				// 재생 시작 ...
				owner.startPlayback();
			} // end if
			else {
				owner.stopMediaPlayer();
				ViewReceiveMsg.clearPlaying();
				owner.stopPlayback();
			} // end else
		} // end if
	} // end onClick
}

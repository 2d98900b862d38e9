package com.welrozo.walkietalk.android.view;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	private PlayVoiceTask owner;
	
	PlaybackCompletionListener(final PlayVoiceTask owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		// Any exception during the advance is dropped, so it never propagates back to the
		// MediaPlayer.
		try {
			this.owner.msg.onPlaybackFinished();
			// Advances only when playback reached the full duration, within half a second since the
			// reported end position can fall a few milliseconds short; an index of 0 or less from
			// findNextIndex ends the chain.
			if (mp.getCurrentPosition() + 500 >= mp.getDuration()) {
				int index = this.owner.msg.findNextIndex();
				if (index > 0) {
					this.owner.msg.wheelView.setCurrentItem(index);
					this.owner.msg.wheelView.invalidateWheel(true);
					this.owner.msg.selectedIndex = index;
					this.owner.msg.currentItem =  ViewReceiveMsg.receivedItems.get(index);
					this.owner.msg.currentFileName = this.owner.msg.currentItem.fileName;
					this.owner.msg.serverName = this.owner.msg.currentItem.serverName;
					this.owner.msg.remoteDir = this.owner.msg.currentItem.remoteDir;
					this.owner.msg.startPlayback();
				}
			}
		} catch (Exception e) {}
	}
}

/*
 * On click, advances the received-message wheel by one item and starts playing that item. If
 * playback is running, it is stopped first so the new item replaces it. The owner's selectedIndex,
 * currentItem, file name, server name and remote directory are all set from the shared static
 * receivedItems list before startPlayback is called.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

final class NextItemListener implements View.OnClickListener {

	private ViewReceiveMsg owner;

	NextItemListener(final ViewReceiveMsg receiveView) {
		this.owner = receiveView;
	}

	@Override
	public final void onClick(final View v) {
		int next = owner.selectedIndex + 1;

		// Nothing happens at the last item: with selectedIndex 2 and three items, next is 3, the
		// size check fails and the click is ignored.
		if (ViewReceiveMsg.receivedItems.size() > next) {
			if (ViewReceiveMsg.isPlaying == true) {
				owner.stopMediaPlayer();
				ViewReceiveMsg.clearPlaying();
				owner.stopPlayback();
				owner.wheelView.setCurrentItem(next);
				owner.wheelView.invalidateWheel(true);

				owner.selectedIndex = next;
				owner.currentItem = ViewReceiveMsg.receivedItems.get(next);
				owner.currentFileName = owner.currentItem.fileName;
				owner.serverName = owner.currentItem.serverName;
				owner.remoteDir = owner.currentItem.remoteDir;

				owner.startPlayback();
			} // end if

			else {
				owner.currentItem = ViewReceiveMsg.receivedItems.get(next);
				owner.wheelView.setCurrentItem(next);
				owner.wheelView.invalidateWheel(true);

				owner.selectedIndex = next;
				owner.currentItem = ViewReceiveMsg.receivedItems.get(next);
				owner.currentFileName = owner.currentItem.fileName;
				owner.serverName = owner.currentItem.serverName;
				owner.remoteDir = owner.currentItem.remoteDir;

				owner.startPlayback();
			} // end else
		} // end if
	} // end onClick
}

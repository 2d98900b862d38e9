/*
 * Moves the receive-message wheel back one entry and starts playing that entry. The current
 * position comes from searching the static receivedItems list for currentItem, and selectedIndex
 * is used only when no match is found. At the first entry, where the index minus one would be
 * negative, nothing happens.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

final class PrevMessageClickListener implements View.OnClickListener {

	private ViewReceiveMsg owner = null;

	PrevMessageClickListener(ViewReceiveMsg receiveView) {
		owner = receiveView;
	}

	@Override
	public final void onClick(View v) {
		
		int currentIndex = this.owner.selectedIndex;
		
		int i = 0;
		
		for(i = 0; i < ViewReceiveMsg.receivedItems.size(); i++)
		{
			// This is a reference comparison, not equals, so the item must be the very object held
			// in the list.
			if(ViewReceiveMsg.receivedItems.get(i) == this.owner.currentItem)
			{
				currentIndex = i;
				break;
			}
			
		}
		
		int start = currentIndex - 1;
		
		if(start < 0)
		{
			return;
		}
		else
		{
			
			// If audio is playing, it is stopped and the playing flag is cleared before the
			// switch, so the old message does not keep playing under the new one.
			if(ViewReceiveMsg.isPlaying)
			{
				this.owner.stopMediaPlayer();
				
				ViewReceiveMsg.clearPlaying();
				
				this.owner.stopPlayback();
				
				this.owner.wheelView.setCurrentItem(start);
				this.owner.wheelView.invalidateWheel(true);
				
				this.owner.currentItem = ViewReceiveMsg.receivedItems.get(start);
				this.owner.currentFileName = this.owner.currentItem.fileName;
				
				this.owner.serverName = this.owner.currentItem.serverName;
				this.owner.remoteDir = this.owner.currentItem.remoteDir;
				
				this.owner.selectedIndex = start;
				
				this.owner.startPlayback();
			}
			else
			{
				this.owner.currentItem = ViewReceiveMsg.receivedItems.get(start);
				this.owner.wheelView.setCurrentItem(start);
				this.owner.wheelView.invalidateWheel(true);
				
				this.owner.selectedIndex = start;
				
				this.owner.currentItem = ViewReceiveMsg.receivedItems.get(start);
				this.owner.currentFileName = this.owner.currentItem.fileName;
				
				this.owner.serverName = this.owner.currentItem.serverName;
				this.owner.remoteDir = this.owner.currentItem.remoteDir;
				
				this.owner.startPlayback();
			}
		}
		
	}
}

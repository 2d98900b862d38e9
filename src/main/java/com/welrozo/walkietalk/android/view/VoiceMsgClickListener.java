package com.welrozo.walkietalk.android.view;

import android.content.Intent;
import android.view.View;

import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.country.SoundPlayer;

/**
 * The Class VoiceMsgClickListener.
 */
final class VoiceMsgClickListener implements View.OnClickListener {
	
	/** The owner. */
	private MainListAdapter owner;
	
	/**
	 * Instantiates a new voice msg click listener.
	 *
	 * @param owner the owner
	 */
	VoiceMsgClickListener(final MainListAdapter owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		SoundPlayer.playButtonClick();
		// The row view's tag must hold its list position as an Integer; a missing or differently
		// typed tag throws here.
		int pos = (Integer) view.getTag();
		ChatListItem item = owner.main.items.get(pos);
		if (null != item) {
			// The item's user ID and name travel under the extra keys userID and userName.
			Intent intent = new Intent(owner.main, ViewBoxVoiceMsg.class);
			intent.putExtra("userID", item.peerId);
			intent.putExtra("userName", item.name);
			owner.main.startActivity(intent);
		}
	}
}

/*
 * Opens the voice message box for the touched list row as soon as a finger goes down, rather than
 * on release.
 */
package com.welrozo.walkietalk.android.view;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.country.SoundPlayer;

/**
 * The Class VoiceMsgTouchListener.
 */
final class VoiceMsgTouchListener implements View.OnTouchListener {
	
	/** The owner. */
	private MainListAdapter owner;
	
	/**
	 * Instantiates a new voice msg touch listener.
	 *
	 * @param owner the owner
	 */
	VoiceMsgTouchListener(final MainListAdapter owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			SoundPlayer.playButtonClick();
			// The row position comes from the view's tag, which must hold an Integer. The item at
			// that position supplies the peer id and name passed as extras.
			int pos = (Integer) view.getTag();
			ChatListItem item = owner.main.items.get(pos);
			if (null != item) {
				Intent intent = new Intent(owner.main, ViewBoxVoiceMsg.class);
				intent.putExtra("userID", item.peerId);
				intent.putExtra("userName", item.name);
				owner.main.startActivity(intent);
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
		}
		// Returning true for every action consumes the whole gesture, so the view's own click
		// handling never runs.
		return true;
	}
}

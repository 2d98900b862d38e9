package com.welrozo.walkietalk.android.view;

import android.content.Intent;
import android.view.View;

import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.country.SoundPlayer;

/**
 * The Class GroupClickListener.
 */
final class GroupClickListener implements View.OnClickListener {
	
	/** The owner. */
	private MainListAdapter owner;
	
	/**
	 * Instantiates a new group click listener.
	 *
	 * @param owner the owner
	 */
	GroupClickListener(final MainListAdapter owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		SoundPlayer.playButtonClick();
		// The row view's tag must hold its list position as an Integer; a missing tag fails on
		// unboxing and any other type fails the cast.
		int pos = (Integer) view.getTag();
		ChatListItem item = owner.main.items.get(pos);
		// Only a non-null item at that position opens group management, keyed by its group ID.
		if (null != item) {
			Intent intent = new Intent(owner.main, ViewGroupManagement.class);
			intent.putExtra("groupID", item.groupId);
			owner.main.startActivity(intent);
		}
	}
}

package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.country.SoundPlayer;

/**
 * The Class UserPopupClickListener.
 */
final class UserPopupClickListener implements View.OnClickListener {
	
	/** The owner. */
	final MainListAdapter owner;
	
	/**
	 * Instantiates a new user popup click listener.
	 *
	 * @param owner the owner
	 */
	UserPopupClickListener(final MainListAdapter owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		SoundPlayer.playButtonClick();
		int pos = (Integer) view.getTag();
		ChatListItem item = owner.main.items.get(pos);
		if (null != item) {
			// Only one profile popup is kept in owner.main.profilePopup; a popup still open is
			// dismissed before the new one replaces it.
			if (null != owner.main.profilePopup) {
				owner.main.profilePopup.dismiss();
			}
			owner.main.profilePopup = new ProfilePopup(view, owner.main, item.peerId, item.name, item.memo);
			// The dismiss listener is attached before show(), so every dismissal of this popup
			// reaches it.
			owner.main.profilePopup.setOnDismissListener(
				new ProfilePopupDismissListener(this));
			owner.main.profilePopup.show();
		}
	}
}

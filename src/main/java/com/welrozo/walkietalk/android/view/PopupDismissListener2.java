package com.welrozo.walkietalk.android.view;

import android.widget.PopupWindow;

/**
 * Popup dismiss listener that does nothing.
 */
final class PopupDismissListener2 implements PopupWindow.OnDismissListener {
	
	/** The owner. */
	private VoiceMsgHandler owner;
	
	/**
	 * Instantiates a new popup dismiss listener2.
	 *
	 * @param owner the owner
	 */
	PopupDismissListener2(final VoiceMsgHandler owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.PopupWindow.OnDismissListener#onDismiss()
	 */
	@Override
	public final void onDismiss() {
	}
}

/*
 * PopupWindow dismiss callback built from a VoiceMsgHandler. Because onDismiss is empty, closing
 * the popup leaves the handler and screen state as they were.
 */
package com.welrozo.walkietalk.android.view;

import android.widget.PopupWindow;

/**
 * Popup dismiss listener that does nothing.
 */
final class BoxVoiceSendFailPopupDismissListener implements PopupWindow.OnDismissListener {
	
	/** The owner. */
	private VoiceMsgHandler owner;
	
	/**
	 * Instantiates a new box voice send fail popup dismiss listener.
	 *
	 * @param owner the owner
	 */
	BoxVoiceSendFailPopupDismissListener(final VoiceMsgHandler owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.PopupWindow.OnDismissListener#onDismiss()
	 */
	@Override
	public final void onDismiss() {
	}
}

/*
 * Dismiss callback a popup on the ViewReceiveMsg screen can register; it holds that screen for its
 * lifetime.
 */
package com.welrozo.walkietalk.android.view;

import android.widget.PopupWindow;

final class ReplyPopupDismissListener implements PopupWindow.OnDismissListener {
	private ViewReceiveMsg owner;
	ReplyPopupDismissListener(ViewReceiveMsg owner){
		this.owner = owner;
	}
	/**
	 * Dismissing the popup triggers no further action.
	 */
	@Override
	public final void onDismiss() {
	}

}

package com.welrozo.walkietalk.android.view;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	private ViewReceiveMsg owner;
	PopupDismissListener(ViewReceiveMsg owner){
		this.owner = owner;
	}
	/**
	 * Dismissing the popup triggers no further action.
	 */
	@Override
	public final void onDismiss() {
	}

}

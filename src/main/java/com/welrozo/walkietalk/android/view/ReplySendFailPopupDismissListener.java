/*
 * Dismiss callback created with a ReceiveMsgHandler; its empty body means closing the popup
 * changes no state.
 */
package com.welrozo.walkietalk.android.view;

import android.widget.PopupWindow;

final class ReplySendFailPopupDismissListener implements PopupWindow.OnDismissListener {
	private ReceiveMsgHandler popup = null;
	ReplySendFailPopupDismissListener(ReceiveMsgHandler popup) {this.popup = popup;}
	
	@Override
	public void onDismiss() {}
}

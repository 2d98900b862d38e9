package com.welrozo.walkietalk.android.view;

import android.widget.PopupWindow;

final class SelectPopupDismissListener implements PopupWindow.OnDismissListener {
	private ReceiveMsgHandler popup = null;
	SelectPopupDismissListener(ReceiveMsgHandler popup) {this.popup = popup;}
	
	@Override
	public void onDismiss() {}
}

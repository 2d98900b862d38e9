package com.welrozo.walkietalk.android.view;

import android.widget.PopupWindow;

final class LogoutPopupDismissListener implements PopupWindow.OnDismissListener {
	private ViewMainHandler holder = null;
	LogoutPopupDismissListener(ViewMainHandler holder) {this.holder = holder;}
	
	@Override
	public void onDismiss() {}
}

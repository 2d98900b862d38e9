/*
 * Empty dismiss callback built from a ViewMainHandler: closing the popup changes no state.
 */
package com.welrozo.walkietalk.android.view;

import android.widget.PopupWindow;

final class MainSendFailPopupDismissListener implements PopupWindow.OnDismissListener {
	private ViewMainHandler holder = null;
	MainSendFailPopupDismissListener(ViewMainHandler holder) {this.holder = holder;}
	
	@Override
	public void onDismiss() {}
}

/*
 * Menu item handler that opens the shared AppInfo invite dialog with the select menu as its host.
 * Unlike the other menu items, it leaves the menu open.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.AppInfo;

final class SelectMenuInviteListener implements View.OnClickListener {
	private view_select_menu owner;
	SelectMenuInviteListener(view_select_menu owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(View v) {
		try {
			// Any exception from showing the invite dialog is swallowed, so the click then does
			// nothing.
			AppInfo.showInviteDialog(owner);
		} catch (Exception e) {
			;
		}
	}

	
}

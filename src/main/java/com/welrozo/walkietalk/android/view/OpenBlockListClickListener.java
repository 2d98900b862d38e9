/*
 * Opens the blocked-user list screen from the menu activity and finishes the menu, so Back does
 * not return to it.
 */
package com.welrozo.walkietalk.android.view;

import android.content.Intent;
import android.view.View;

final class OpenBlockListClickListener implements View.OnClickListener {
	private view_select_menu owner;
	OpenBlockListClickListener(view_select_menu owner){
		this.owner = owner;
	}
	@Override
	public  final  void onClick(View v) {
		try {
			Intent intent = new Intent(owner,ViewBlockUserList.class);
			owner.startActivity(intent);
			owner.finish();
		} catch (Exception e) {
			;
		}
	}
}

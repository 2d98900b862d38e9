/*
 * A click handler that dismisses the AddUserPopup it was built with, whatever view was clicked.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

final class AddUserCloseClickListener implements View.OnClickListener {
	private AddUserPopup owner = null;
	AddUserCloseClickListener(AddUserPopup owner) {this.owner = owner;}
	
	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}

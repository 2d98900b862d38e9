package com.welrozo.walkietalk.android.view;

import android.view.View;

final class OwnerActionClickListener implements View.OnClickListener {
	private AddUserPopup owner = null;
	OwnerActionClickListener(AddUserPopup owner) {this.owner = owner;}
	
	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}

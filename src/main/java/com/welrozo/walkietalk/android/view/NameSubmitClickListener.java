/*
 * Handles the name submit button of AddUserPopup. An empty name shows a toast and stops. Otherwise
 * the name is stored on the popup and saveContact is tried. Only when saveContact returns true is
 * the popup closed, ViewMain notified if it is found, and the parent view finished; exceptions are
 * swallowed.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.message.ViewMessage;

final class NameSubmitClickListener implements View.OnClickListener {
	private AddUserPopup owner = null;
	NameSubmitClickListener(AddUserPopup owner) {this.owner = owner;}
	
	@Override
	public void onClick(View v) {
		try {
			String userName = owner.nameEditText.getText().toString();
			if (userName.equals("")) {
				AddUserPopup.showToast(owner, "이름을 입력 하여 주십시오.");
				return;
			}
			else {
				owner.userName = userName;
				if (owner.saveContact()) {
					owner.dismiss();
					UCSView view = UCSView.findView(ViewMain.class);
					if (view != null) {((ViewMain)view).onMessage(ViewMessage.create(110, null));}
					owner.parentView.finish();
				}
			}
		}
		catch (Exception e) {}
	}
}

/*
 * Dialog button handler that closes the clicked dialog whatever the button index; its owner is a
 * ProfileUploadHandler.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	private ProfileUploadHandler owner;
	DismissClickListener(ProfileUploadHandler owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

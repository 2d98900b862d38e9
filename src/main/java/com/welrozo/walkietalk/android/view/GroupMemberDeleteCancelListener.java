/*
 * Cancel button for a ViewGroupDeleteListener dialog; it closes the dialog whatever button index
 * arrives.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class GroupMemberDeleteCancelListener implements DialogInterface.OnClickListener {
	private ViewGroupDeleteListener holder = null;
	GroupMemberDeleteCancelListener(ViewGroupDeleteListener holder) {this.holder = holder;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

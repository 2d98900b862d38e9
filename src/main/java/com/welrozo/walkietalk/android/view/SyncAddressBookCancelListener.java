/*
 * Cancel button for a SyncAddressBookListener dialog; it closes the dialog and leaves the menu and
 * main screen open.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class SyncAddressBookCancelListener implements DialogInterface.OnClickListener {
	private SyncAddressBookListener holder = null;
	SyncAddressBookCancelListener(SyncAddressBookListener holder) {this.holder = holder;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	private SyncAddressBookListener holder = null;
	DialogDismissListener(SyncAddressBookListener holder) {this.holder = holder;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

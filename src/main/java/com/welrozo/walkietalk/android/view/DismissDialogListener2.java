package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
	private NoticeCheckTask holder = null;
	DismissDialogListener2(NoticeCheckTask holder) {this.holder = holder;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

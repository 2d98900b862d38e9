package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {
	private ViewGroupDeleteListener holder = null;
	CancelDialogListener2(ViewGroupDeleteListener holder) {this.holder = holder;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

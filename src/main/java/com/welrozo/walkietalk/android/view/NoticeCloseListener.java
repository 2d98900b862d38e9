/*
 * Close button for a NoticeCheckTask dialog. Unlike the don't-show-again button, it records
 * nothing in the database before dismissing.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class NoticeCloseListener implements DialogInterface.OnClickListener {
	private NoticeCheckTask holder = null;
	NoticeCloseListener(NoticeCheckTask holder) {this.holder = holder;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

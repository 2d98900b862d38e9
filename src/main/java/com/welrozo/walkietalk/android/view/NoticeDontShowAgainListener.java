/*
 * Dialog button that marks the task's noticeId as closed in the app database, reached through
 * holder.owner.app, and then dismisses the dialog.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

import com.welrozo.walkietalk.android.database.TalkDatabase;

final class NoticeDontShowAgainListener implements DialogInterface.OnClickListener {
	private NoticeCheckTask holder = null;
	NoticeDontShowAgainListener(NoticeCheckTask holder) {this.holder = holder;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		holder.owner.app.getDatabase().setClosedNotify(holder.noticeId);
		dialog.dismiss();
	}
}

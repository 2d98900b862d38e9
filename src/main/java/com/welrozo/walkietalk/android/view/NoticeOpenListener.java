/*
 * Dialog button handler that opens ViewWeb from the task's owner, passing the task's linkUrl under
 * "FURL" and a fixed title under "FTitle", then dismisses the dialog.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;
import android.content.Intent;

final class NoticeOpenListener implements DialogInterface.OnClickListener {
	private NoticeCheckTask holder = null;
	NoticeOpenListener(NoticeCheckTask holder) {this.holder = holder;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(holder.owner, ViewWeb.class);
		intent.putExtra("FURL", holder.linkUrl);
		intent.putExtra("FTitle", "공지사항");
		holder.owner.startActivity(intent);
		dialog.dismiss();
	}
}

package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

final class UpdateDialogListener implements DialogInterface.OnClickListener
{
  private NoticeCheckTask noticeTask = null;
  private String linkUrl;

  UpdateDialogListener(NoticeCheckTask noticeTask)
  {
    this.noticeTask = noticeTask;
    this.linkUrl = noticeTask.linkUrl;
  }

  /**
   * Opens the update's link, kept when the dialog was made, dismisses the dialog, then kills
   * this app's own process at once.
   */
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(linkUrl));
    noticeTask.owner.startActivity(intent);
    dialogInterface.dismiss();

    Process.killProcess(Process.myPid());
  }
}

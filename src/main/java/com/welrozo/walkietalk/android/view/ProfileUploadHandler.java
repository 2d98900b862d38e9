/*
 * Handles the result of a profile photo upload on the thread this Handler is bound to. For a
 * MediaFile whose isSelected() is true, it queues a packet with the user's id and name, deletes
 * the local photo file, and finishes the profile screen. Otherwise it shows a failure dialog and
 * leaves the screen open.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.media.MediaFile;
import com.welrozo.walkietalk.android.connection.Packet;
import com.welrozo.walkietalk.android.message.ViewMessage;

import java.io.File;

final class ProfileUploadHandler extends Handler
{
  private ViewProfile profile = null;

  ProfileUploadHandler(ViewProfile profile)
  {
    this.profile = profile;
  }

  /**
   * Only what 5 is handled. obj must be a ViewMessage whose data is a MediaFile, and null data is
   * ignored.
   */
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 5:
      ViewMessage message = (ViewMessage)msg.obj;

      if (message.data != null)
      {
        MediaFile mediaFile = (MediaFile)message.data;

        if (mediaFile.isSelected()) {
          // The packet is queued before the local file is deleted and the screen finishes.
          UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte)60, (byte)84, this.profile.app.getMemberInfo().userId, this.profile.app.getMemberInfo().userName));

          File file = new File(mediaFile.getPath());

          // The exists check makes this quiet when the file is already gone.
          if (file.exists()) {
            file.delete();
          }
          this.profile.finish();
        } else {
          // On the failure path the profile screen is not finished, so it stays on screen behind
          // the dialog.
          AlertDialog.Builder builder = new AlertDialog.Builder(this.profile);
          builder.setTitle("1472워키톡");
          builder.setMessage("사진 업로드에 실패 했습니다.");
          builder.setPositiveButton("닫기", new DismissClickListener(this));
          builder.show();
        }
      }
    }
  }
}

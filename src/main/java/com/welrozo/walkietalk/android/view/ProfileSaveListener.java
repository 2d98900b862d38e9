/*
 * Saves the profile when clicked. It checks the status message length, sends the user id, name and
 * status to the server, stores the status locally, and then either uploads the chosen photo or
 * closes the screen. A status longer than 50 characters is rejected with a dialog, and nothing is
 * sent. When a photo upload starts, the screen stays open here instead of finishing.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.media.MediaFile;
import com.welrozo.walkietalk.android.connection.FileUploader;
import com.welrozo.walkietalk.android.connection.FrameCodec;
import com.welrozo.walkietalk.android.connection.Packet;
import com.welrozo.walkietalk.android.country.SoundPlayer;

import java.nio.ByteBuffer;

final class ProfileSaveListener
  implements View.OnClickListener
{
  private ViewProfile profile = null;

  ProfileSaveListener(ViewProfile profile)
  {
    this.profile = profile;
  }

  public final void onClick(View view)
  {
    SoundPlayer.playButtonClick();

    EditText editText = (EditText)this.profile.findViewById(R.id.editTextStatusMsg);
    String statusMsg = editText.getText().toString();

    // The limit counts UTF-16 chars: 50 passes and 51 shows the dialog. Focus returns to the field
    // so the user can shorten it.
    if (statusMsg.length() > 50)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(UCSView.currentView);
      builder.setTitle("1472워키톡");
      builder.setMessage("상태메시지는 최대 50자까지 입력 가능합니다.");
      builder.setPositiveButton("닫기", new StatusDialogDismissListener(this));
      builder.show();

      editText.requestFocus();
    }
    else
    {
      // The server reads these four fields in this order. Only the status uses encodeString, the
      // form used for free text, while the id, name and flag use encodeAscii.
      ByteBuffer[] buffers = new ByteBuffer[4];
      buffers[0] = FrameCodec.encodeAscii(this.profile.app.getMemberInfo().userId);
      buffers[1] = FrameCodec.encodeAscii(this.profile.app.getMemberInfo().userName);
      buffers[2] = FrameCodec.encodeString(statusMsg);
      buffers[3] = FrameCodec.encodeAscii("0");

      UCSApplication.getInstance().connection.getWatcher().addItem(Packet.createWithBuffers((byte) 32, (byte) 44, buffers));

      // The local status is updated as soon as the packet is queued, without waiting for any
      // reply.
      this.profile.app.getMemberInfo().statusMessage = statusMsg;

      if (this.profile.photoFile != null)
      {
        // When create returns null, no upload is attempted and the screen closes as if there were
        // no photo.
        MediaFile mediaFile = MediaFile.create(this.profile.photoFile.getAbsolutePath(), UCSApplication.getInstance().getMemberInfo().userId + ".jpg", this.profile, "usrphoto", "_usrphoto");

        if (mediaFile != null)
        {
          // The file is added to the session's record list before the uploader is started.
          UCSApplication.getInstance().getSession().getRecordList().getRecords().add(mediaFile);

          new FileUploader().upload();
        }
        else
        {
          this.profile.finish();
        }
      }
      else {
        this.profile.finish();
      }
    }
  }
}

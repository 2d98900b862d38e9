/*
 * Reads everything through its MessageOptionsClickListener: owner.owner holds the selected item
 * and index, owner.owner.owner the database, roster, message list and adapter. Deleting updates
 * database, recent numbers and list in that order; resending builds a MediaFile from the stored
 * voice file, queues it in the session's record list and starts a FileUploader. Indexes other than
 * 0 and 1 leave the dialog open.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.media.MediaFile;
import com.welrozo.walkietalk.android.connection.FileUploader;
import com.welrozo.walkietalk.android.country.TimeFormatter;

import java.io.File;

/**
 * Option handler for a voice message: choice 1 deletes it and choice 0 resends the stored file.
 */
final class VoiceMsgSentOptionListener implements DialogInterface.OnClickListener {

  private MessageOptionsClickListener owner;

  VoiceMsgSentOptionListener(MessageOptionsClickListener parent) {
    owner = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if(which == 1) {
      if(owner.owner.selectedItem != null) {
        // The list entry is removed only if the database removal succeeds, so the two stay in
        // step.
        boolean res = owner.owner.owner.app.getDatabase().deleteMessage(owner.owner.selectedItem);
        if(res) {
          // For direction 0 the sender's number is recorded; otherwise the receiver's number is.
          ViewMain.addRecentNumber(owner.owner.selectedItem.direction == 0 ? owner.owner.selectedItem.senderId : owner.owner.selectedItem.receiverId);

          owner.owner.owner.messages.remove(owner.owner.selectedIndex);
          owner.owner.owner.adapter.notifyDataSetChanged();
        }
      }
      dialog.dismiss();
    }
    else if(which == 0) {
      TimeFormatter.nowTimestamp();
      // A resend needs a room for the receiver ID and a sequence that is not already being sent.
      if(owner.owner.owner.app.getRoster().findEntry(owner.owner.selectedItem.receiverId) != null) {
        // Without a matching roster entry the whole resend is skipped with no toast, and only the
        // dismiss below runs.
        try {
          String seq = owner.owner.selectedItem.messageId;

          // If the watcher already holds this message id, the click does nothing more and shows no
          // toast.
          boolean bSending = UCSApplication.getInstance().connection.getWatcher().containsItem(seq);
          if(!bSending) {
            // The file is looked up under the storage directory in "voicefile/", using the item's
            // file name.
            String voicePath = UCSApplication.getInstance().getStorageDirectory() + "/" + "voicefile/"
                + owner.owner.selectedItem.fileName;

            // Example: fileName a.amr gives <storage>/voicefile/a.amr; whether this file exists
            // decides between building the upload and showing the first toast.
            File file = new File(voicePath);

            // The upload path is "record\" followed by TimeFormatter.today().
            String path = "record\\" + TimeFormatter.today();
            String param = "";

            if(file.exists()) {
              // The MediaFile gets the full path, the bare file name, the holding view, the upload
              // folder and the empty parameter; a null result queues and uploads nothing and shows
              // no toast.
              MediaFile vitem = MediaFile.create(voicePath, owner.owner.selectedItem.fileName, owner.owner.owner, path, param);
              if(vitem != null) {
                vitem.tag = owner.owner.selectedItem;

                UCSApplication app = UCSApplication.getInstance();
                // The file is added to the pending files before upload() is called.
                app.getSession().getRecordList().getRecords().add(vitem);

                FileUploader uploader = new FileUploader();
                uploader.upload();
              }
            }
            else {
              owner.owner.owner.showToast("\uc800\uc7a5\ub41c \uc74c\uc131 \uba54\uc2dc\uc9c0\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
            }
          }
        }
        catch(Exception e) {
          // Any exception from the watcher lookup through upload() lands here and shows this
          // toast; the dialog is still dismissed below.
          owner.owner.owner.showToast("\uc120\ud0dd\ub41c \uc74c\uc131 \uba54\uc2dc\uc9c0\ub294 \ud604\uc7ac \uc804\uc1a1 \uc911\uc785\ub2c8\ub2e4.");
        }
      }
      dialog.dismiss();
    }
  }
}

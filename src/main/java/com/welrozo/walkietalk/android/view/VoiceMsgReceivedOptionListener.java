/*
 * Handles the option dialog for a message selected through a MessageOptionsClickListener chain,
 * reading the selected item, index and holder from owner.owner and the database, message list and
 * adapter from owner.owner.owner. Index 1 deletes and index 0 plays; any other index leaves the
 * dialog open.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Choice 1 deletes the message the same way as VoiceMsgSentOptionListener; choice 0 plays it with the
 * option's flag.
 */
final class VoiceMsgReceivedOptionListener implements DialogInterface.OnClickListener {

  private MessageOptionsClickListener owner;
  
  VoiceMsgReceivedOptionListener(MessageOptionsClickListener parent) {
    owner = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if(which == 1) {
      if(owner.owner.selectedItem != null) {
        boolean res = owner.owner.owner.app.getDatabase().deleteMessage(owner.owner.selectedItem);
        if(res) {
          ViewMain.addRecentNumber(owner.owner.selectedItem.direction == 0 ? owner.owner.selectedItem.senderId : owner.owner.selectedItem.receiverId);

          // The removal uses the stored index, so it must still point at the selected item in
          // messages.
          owner.owner.owner.messages.remove(owner.owner.selectedIndex);
          owner.owner.owner.adapter.notifyDataSetChanged();
        }
      }
      dialog.dismiss();
    }
    else if(which == 0) {
      // Playback failures are caught so that the dialog is still dismissed.
      try {
        owner.owner.owner.playVoice(owner.owner.selectedItem, owner.owner.selectedIndex,
            owner.owner.selectedHolder.getTypeIcon());
      }
      catch(Exception e) {
      }
      dialog.dismiss();
    }
  }
}

package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Choice 1 deletes the message the same way as VoiceMsgDialogListener; choice 0 plays it with the
 * option's flag.
 */
final class VoiceMsgOptionListener implements DialogInterface.OnClickListener {

  private ModeSelectListener owner;
  
  VoiceMsgOptionListener(ModeSelectListener parent) {
    owner = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if(which == 1) {
      if(owner.owner.item != null) {
        boolean res = owner.owner.voiceBox.app.getAddressBook().removeItem(owner.owner.item);
        if(res) {
          ViewMain.addRecentNumber(owner.owner.item.direction == 0 ? owner.owner.item.senderId : owner.owner.item.receiverId);

          owner.owner.voiceBox.selectedItems.remove(owner.owner.position);
          owner.owner.voiceBox.adapter.notifyDataSetChanged();
        }
      }
      dialog.dismiss();
    }
    else if(which == 0) {
      // Playback failures are caught so that the dialog is still dismissed.
      try {
        ViewBoxVoiceMsg.playMessage(owner.owner.voiceBox, owner.owner.item, owner.owner.position,
            owner.owner.option.getFlag());
      }
      catch(Exception e) {
      }
      dialog.dismiss();
    }
  }
}

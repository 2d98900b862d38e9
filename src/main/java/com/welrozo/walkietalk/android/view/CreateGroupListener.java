/*
 * Validates the name typed into a create-group dialog and, if it passes, queues a packet carrying
 * that name on the connection watcher. The checks run in a fixed order: name already taken, then
 * selection size, empty name, and name length. The first check that fails shows a toast.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;
import android.widget.EditText;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.connection.Packet;

final class CreateGroupListener implements DialogInterface.OnClickListener {
 
  private ViewMainHandler owner;
  
  private final EditText nameInput;
  
  CreateGroupListener(ViewMainHandler owner, EditText nameInput) {
    this.owner = owner;
    this.nameInput = nameInput;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
      String groupName = nameInput.getText().toString();
      // If a group with this name already exists, nothing happens here: no toast, no packet and no
      // explicit dismiss.
      if(owner.mainView.app.getRoster().findGroupByName(groupName) == null) {
        // A selectedCount above 20 is rejected before the name itself is examined.
        if(owner.mainView.selectedCount > 20) {
          owner.mainView.showToast("\uadf8\ub8f9 \ub4f1\ub85d\uc740 20\uba85\uae4c\uc9c0 \uac00\ub2a5 \ud569\ub2c8\ub2e4.");
        }
        else if(groupName.equals("")) {
          owner.mainView.showToast("\uadf8\ub8f9\uba85\uc744 \uc785\ub825 \ud558\uc5ec \uc8fc\uc138\uc694.");
        }
        else if(groupName.length() > 20) {
          owner.mainView.showToast("\uadf8\ub8f9\uba85\uc740 20\uc790 \uc774\ub0b4\ub85c \uc785\ub825 \ud558\uc5ec \uc8fc\uc138\uc694");
        }
        else {
          UCSApplication.getInstance().connection.getWatcher()
              .addItem(Packet.createWithBuffers((byte)0x2E, (byte)0x15, ViewMain.buildSingleParam(groupName)));
        }
        // Dismissal follows every branch inside the name check, whether a toast was shown or the
        // packet was queued.
        dialog.dismiss();
      }
  }
}

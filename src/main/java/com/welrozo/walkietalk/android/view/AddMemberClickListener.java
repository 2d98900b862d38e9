/*
 * Handles a tap on one entry of a group-picker dialog. The tapped index picks a group from
 * mainView.groupItems. The checked contact rows of mainView.items are then filtered against that
 * group's members into mainView.selectedList. From that list it builds mainView.addMemberPrompt,
 * enforces the member limit, and shows a confirm dialog whose buttons go to
 * AddMemberConfirmListener and AddMemberDismissListener. All of this state lives on
 * owner.mainView, so those follow-up listeners find the selection this method leaves there.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.contacts.RosterEntry;

final class AddMemberClickListener implements DialogInterface.OnClickListener {
 
  final ViewMainHandler owner;
  
  AddMemberClickListener(ViewMainHandler owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    
    // An index at or past groupItems.size() does nothing, and the dialog is not even dismissed.
    if(which < owner.mainView.groupItems.size()) {
      // currentItem is assigned before the null-group check, so it stays changed even when the
      // method returns early.
      owner.mainView.currentItem = (ChatListItem)owner.mainView.groupItems.get(which);
      if(owner.mainView.currentItem.group == null)
        return;

      owner.mainView.targetGroupId = owner.mainView.currentItem.groupId;
      dialog.dismiss();
      
      owner.mainView.selectedList.clear();
      
      // collect checked users that are not yet members of the group
      boolean bExist = false;
      for(int i = 0; i < owner.mainView.items.size(); i++) {
        // Only rows of type 0 take part in the selection; other row types are skipped.
        if(owner.mainView.items.get(i).type != 0)
          continue;
        
        ChatListItem chatitem = owner.mainView.items.get(i);
        if(chatitem.selected == true) {
          boolean bContain = false;
          // A linear scan compares each member's contactId with the row's peerId. A match drops
          // the row and records that at least one checked user was already a member.
          for(int j = 0; j < owner.mainView.currentItem.group.members.size(); j++) {
            RosterEntry cmsg = owner.mainView.currentItem.group.members.get(j);
            if(cmsg.contactId.equals(chatitem.peerId)) {
              bContain = true;
              bExist = true;
              break;
            }
          }

          if(bContain == false) {
            owner.mainView.selectedList.add(chatitem);
          }
        }
      }

      owner.mainView.addMemberPrompt = "";
      // addMemberPrompt stays empty when nothing was selected, so no confirmation dialog follows.
      if(owner.mainView.selectedList.size() == 0) {
        // Picks between two toasts: one when every checked user was already a member, another when
        // nothing was checked at all.
        if(bExist) {
          owner.mainView.showToast("\uc774\ubbf8 \uadf8\ub8f9\uc5d0 \ucd94\uac00\ub418\uc5b4 \uc788\uc2b5\ub2c8\ub2e4.");
        } 
        else {
          owner.mainView.showToast("\uc120\ud0dd\ub41c \uc0ac\uc6a9\uc790\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
        }
      }
      else if(owner.mainView.selectedList.size() == 1) {
        owner.mainView.addMemberPrompt = ((ChatListItem)owner.mainView.selectedList.get(0)).name + " \ub2d8\uc744 \ucd94\uac00 \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?";
      }
      else {
        // The count after the first name is size minus one; for example, three new users give the
        // first name plus 2.
        owner.mainView.addMemberPrompt = ((ChatListItem)owner.mainView.selectedList.get(0)).name + " \ub2d8 \uc678" + String.valueOf(owner.mainView.selectedList.size()-1) + "\uba85\uc744 \ucd94\uac00 \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?";
      }
      
      // This check runs even when selectedList is empty. With 18 members and 3 new users, 21 > 20
      // clears the prompt and the selection. With 21 members and none selected, this toast follows
      // the earlier one.
      if(owner.mainView.currentItem.group.members.size() + owner.mainView.selectedList.size() > 20) {
        owner.mainView.addMemberPrompt = "";
        owner.mainView.selectedList.clear();
        
        owner.mainView.showToast("\uadf8\ub8f9 \ub4f1\ub85d\uc740 20\uba85\uae4c\uc9c0 \uac00\ub2a5 \ud569\ub2c8\ub2e4.");
      }
      
      // An empty addMemberPrompt means nothing was selected or the limit was exceeded.
      if(owner.mainView.addMemberPrompt.equals("") == false) {
        AlertDialog.Builder dig = new AlertDialog.Builder(owner.mainView);
        dig.setTitle("1472\uc6cc\ud0a4\ud1a1");
        dig.setMessage(owner.mainView.addMemberPrompt);
        // Both button listeners receive this listener, which exposes owner to them.
        dig.setPositiveButton("\ud655\uc778", new AddMemberConfirmListener(this));
        dig.setNegativeButton("\ub2eb\uae30", new AddMemberDismissListener(this));
        dig.show();
      }
    }
  }
}

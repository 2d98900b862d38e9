/*
 * Carries out a confirmed delete-all. It shows an indeterminate, non-cancelable spinner and asks
 * the application database to delete everything. It then clears the selected flag on every list
 * item, refreshes the adapter and menu button, and dismisses the spinner. Every step runs
 * synchronously inside onClick.
 */
package com.welrozo.walkietalk.android.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.welrozo.walkietalk.android.media.ChatListItem;

final class DeleteAllConfirmListener implements DialogInterface.OnClickListener {

  private ViewMainHandler owner;
  
  DeleteAllConfirmListener(ViewMainHandler owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    
    ProgressDialog waitDialog = new ProgressDialog(owner.mainView);
    waitDialog.setTitle("1472\uc6cc\ud0a4\ud1a1");
    waitDialog.setMessage("\uc804\uccb4 \uc74c\uc131\uba54\uc2dc\uc9c0 \uc0ad\uc81c\uc911 \uc785\ub2c8\ub2e4....");
    waitDialog.setButton("\ucde8\uc18c", new SafeDismissClickListener(this));
    waitDialog.setIndeterminate(true);
    waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    waitDialog.setCancelable(false);
    waitDialog.show();
    
    owner.mainView.app.getDatabase().deleteAll();
    
    // Selection flags are reset so no row still shows as checked after the deletion. The adapter
    // refresh and updateMenuButton run only after all flags are cleared.
    for(int i = 0; i < owner.mainView.items.size(); i++) {
      ChatListItem item = owner.mainView.items.get(i);
      item.selected = false;
    }
    owner.mainView.adapter.notifyDataSetChanged();
    owner.mainView.updateMenuButton();
    
    waitDialog.dismiss();
  }
}

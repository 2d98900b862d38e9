/*
 * Cancel handler for a ViewMainHandler dialog: pressing it changes no data and only ends the
 * dialog.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Closes the dialog only; the stored owner is not used by the click.
 */
final class DeleteAllMessagesCancelListener implements DialogInterface.OnClickListener {

  private ViewMainHandler owner;
  
  DeleteAllMessagesCancelListener(ViewMainHandler owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}

/*
 * A dialog click handler that ignores which button was pressed, so every button it is attached to
 * simply dismisses the dialog.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Closes the dialog only; the stored owner is not used by the click.
 */
final class AddToGroupCancelListener implements DialogInterface.OnClickListener {

  private ViewMainHandler owner;
  
  AddToGroupCancelListener(ViewMainHandler owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}

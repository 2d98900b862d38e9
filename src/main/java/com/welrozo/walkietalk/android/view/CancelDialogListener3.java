package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Closes the dialog only; the stored owner is not used by the click.
 */
final class CancelDialogListener3 implements DialogInterface.OnClickListener {

  private ViewMainHandler owner;
  
  CancelDialogListener3(ViewMainHandler owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}

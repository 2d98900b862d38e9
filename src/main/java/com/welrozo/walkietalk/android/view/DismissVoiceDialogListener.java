package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Closes the dialog only; the parent listener is kept but not used.
 */
final class DismissVoiceDialogListener implements DialogInterface.OnClickListener {
 
  private ModeSelectListener owner;
  
  DismissVoiceDialogListener(ModeSelectListener parent) {
    owner = parent;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}

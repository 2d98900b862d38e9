/*
 * Closes the dialog it is attached to when its button is pressed. The stored parent listener is
 * kept but not used in onClick.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class DismissVoiceDialogListener implements DialogInterface.OnClickListener {
 
  private MessageOptionsClickListener owner;
  
  DismissVoiceDialogListener(MessageOptionsClickListener parent) {
    owner = parent;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}

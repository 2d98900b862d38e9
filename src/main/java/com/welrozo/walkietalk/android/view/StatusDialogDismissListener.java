/*
 * Closes the dialog that ProfileSaveListener shows for an over-long status message, whichever
 * button was pressed.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class StatusDialogDismissListener implements DialogInterface.OnClickListener
{
  private ProfileSaveListener dialogListener = null;

  StatusDialogDismissListener(ProfileSaveListener dialogListener)
  {
    this.dialogListener = dialogListener;
  }

  public final void onClick(DialogInterface dialogInterface, int which)
  {
    dialogInterface.dismiss();
  }
}

/*
 * Dialog callback created with a ViewProfile. It ends the dialog through the DialogInterface
 * passed in, so it works for whichever dialog registers it.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Closes the dialog on any button; the profile screen stays open.
 */
final class PhotoSourceDismissListener implements DialogInterface.OnClickListener
{
  private ViewProfile profile = null;
  
  PhotoSourceDismissListener(ViewProfile profile)
  {
    this.profile = profile;
  }

  public final void onClick(DialogInterface dialogInterface, int which)
  {
    dialogInterface.dismiss();
  }
}

package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Closes the dialog on any button; the profile screen stays open.
 */
final class PhotoSourceDismissListener implements DialogInterface.OnClickListener
{
  private ViewProfile profile = null;
  
  PhotoSourceDismissListener(ViewProfile p)
  {
    this.profile = p;
  }

  public final void onClick(DialogInterface dialogInterface, int i)
  {
    dialogInterface.dismiss();
  }
}

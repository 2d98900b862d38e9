/*
 * Passes each change of the vibrate checkbox straight to the session. No preference is written
 * here.
 */
package com.welrozo.walkietalk.android.view;

import android.widget.CompoundButton;

import com.welrozo.walkietalk.android.application.UCSApplication;

final class VibrateOptionListener implements CompoundButton.OnCheckedChangeListener
{
  private ViewSetup setup = null;

  VibrateOptionListener(ViewSetup setup)
  {
    this.setup = setup;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    UCSApplication.getInstance().getSession().setVibrateEnabled(isChecked);
  }
}

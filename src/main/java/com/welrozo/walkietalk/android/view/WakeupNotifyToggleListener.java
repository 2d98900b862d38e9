/*
 * A checked-change handler built with a ViewSetup that mirrors its box into the session's wake-up
 * notice flag; the flag is written through the application singleton, not through the ViewSetup.
 */
package com.welrozo.walkietalk.android.view;

import android.widget.CompoundButton;

import com.welrozo.walkietalk.android.application.UCSApplication;

final class WakeupNotifyToggleListener implements CompoundButton.OnCheckedChangeListener
{
  private ViewSetup setup = null;

  WakeupNotifyToggleListener(ViewSetup setup)
  {
    this.setup = setup;
  }

  /**
   * Writes the box state straight to the session's option flag on every toggle.
   */
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    UCSApplication.getInstance().getSession().setWakeupNotifyEnabled(isChecked);
  }
}

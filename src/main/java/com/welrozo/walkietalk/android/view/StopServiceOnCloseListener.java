/*
 * Stores the inverse of a checkbox in the "walkietalk" preferences under StopServiceOnClose. A
 * checked box saves false and an unchecked box saves true.
 */
package com.welrozo.walkietalk.android.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.welrozo.walkietalk.android.application.UCSApplication;

final class StopServiceOnCloseListener implements CompoundButton.OnCheckedChangeListener
{
  private ViewSetup setup = null;

  StopServiceOnCloseListener(ViewSetup setup)
  {
    this.setup = setup;
  }

  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    boolean stopServiceOnClose = !checked;
    SharedPreferences.Editor editor = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE).edit();
    editor.putBoolean("StopServiceOnClose", stopServiceOnClose);
    // commit writes synchronously, so the value is on disk before this callback returns.
    editor.commit();
  }
}

/*
 * Settings switch handler on ViewSetup. Each checked change goes to the session through
 * setSoundEffectPlayEnabled, with no separate save step.
 */
package com.welrozo.walkietalk.android.view;

import android.widget.CompoundButton;

import com.welrozo.walkietalk.android.application.UCSApplication;

final class SoundEffectToggleListener implements CompoundButton.OnCheckedChangeListener
{
  private ViewSetup setup = null;

  SoundEffectToggleListener(ViewSetup setup) {
    this.setup = setup; } 
  /**
   * Writes the switch state straight to the session's alert flag, so each toggle applies at once.
   */
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) { UCSApplication.getInstance().getSession().setSoundEffectPlayEnabled(isChecked); }

}

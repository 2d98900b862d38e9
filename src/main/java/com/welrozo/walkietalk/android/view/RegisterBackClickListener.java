/*
 * Back button for the registration screen. Finishing the activity returns to the screen beneath it
 * in the task.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

final class RegisterBackClickListener implements View.OnClickListener {
  
  private ViewRegister registerView;
  
  RegisterBackClickListener(ViewRegister originView) {
    registerView = originView;
  }

  @Override
  public void onClick(View v) {
    // Plays the click sound, then closes the registration screen.
    SoundPlayer.playButtonClick();
    registerView.finish();
  }
}

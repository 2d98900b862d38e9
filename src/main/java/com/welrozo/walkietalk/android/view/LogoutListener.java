package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

final class LogoutListener implements View.OnClickListener {
  
  private ViewRegister registerView;
  
  LogoutListener(ViewRegister originView) {
    registerView = originView;
  }

  @Override
  public void onClick(View v) {
    // Plays the click sound, then closes the registration screen.
    SoundPlayer.playButtonClick();
    registerView.finish();
  }
}

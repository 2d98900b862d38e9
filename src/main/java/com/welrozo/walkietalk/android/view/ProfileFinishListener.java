/*
 * Plays the button click sound, then finishes the profile screen.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

final class ProfileFinishListener implements View.OnClickListener
{
  private ViewProfile profile;

  ProfileFinishListener(ViewProfile profile)
  {
    this.profile = profile;
  }

  public final void onClick(View view)
  {
    SoundPlayer.playButtonClick();
    this.profile.finish();
  }
}

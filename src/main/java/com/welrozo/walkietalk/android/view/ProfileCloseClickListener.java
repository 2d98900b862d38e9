/*
 * Close button of a ProfilePopup. The click dismisses the popup held since construction, then
 * plays the shared button sound.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

final class ProfileCloseClickListener implements View.OnClickListener {
	private ProfilePopup owner;
	ProfileCloseClickListener(ProfilePopup owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(View v) {
		// Closes the popup before playing the click sound.
		owner.dismiss();
		SoundPlayer.playButtonClick();		
	}
}

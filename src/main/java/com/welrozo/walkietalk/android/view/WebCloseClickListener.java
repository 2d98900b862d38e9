/*
 * Close button of ViewWeb: plays the button click sound, then finishes the activity.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

final class WebCloseClickListener implements View.OnClickListener {
	private ViewWeb activity = null;
	WebCloseClickListener(ViewWeb activity) {this.activity = activity;}
	
	@Override
	public void onClick(View v) {
    	SoundPlayer.playButtonClick();
		activity.finish();
	}
}

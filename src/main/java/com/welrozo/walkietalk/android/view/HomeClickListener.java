package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

final class HomeClickListener implements View.OnClickListener {

	private ViewSetup owner = null;

	HomeClickListener(ViewSetup setup) {
		owner = setup;
	}

	/**
	 * Plays the click sound and closes settings. onDestroy then runs AudioController.restoreVolume.
	 */
	@Override
	public final void onClick(View v) {
		
		SoundPlayer.playButtonClick();
		this.owner.finish();
	}
}

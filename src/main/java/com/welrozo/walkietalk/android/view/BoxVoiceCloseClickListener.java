/*
 * A click handler bound to one ViewBoxVoiceMsg that ends that activity with a click sound,
 * whichever view was clicked.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

final class BoxVoiceCloseClickListener implements View.OnClickListener
{
	private ViewBoxVoiceMsg msgView;
	
	BoxVoiceCloseClickListener(ViewBoxVoiceMsg msgView)
	{
		this.msgView = msgView;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Plays the click sound, then finishes the activity.
		SoundPlayer.playButtonClick();
		this.msgView.finish();
	}
}

/*
 * Touch handler for a close button on the receive-message screen: a press swaps in the
 * pressed-state background, and a release plays the click sound and finishes the owning activity.
 */
package com.welrozo.walkietalk.android.view;

import android.view.MotionEvent;
import android.view.View;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.country.SoundPlayer;

final class CloseTouchListener implements View.OnTouchListener {

	private ViewReceiveMsg owner = null;

	CloseTouchListener(ViewReceiveMsg receiveView) {
		owner = receiveView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if(this.owner.closeButton != null)
			{
				this.owner.closeButton.setBackgroundResource(R.drawable.btn_closemessage_down);
			}
		}
		
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			SoundPlayer.playButtonClick();
			this.owner.finish();
		}
		// Returning true consumes every event, so the view's own click handling never runs for
		// this button.
		return true;
		
	}
}

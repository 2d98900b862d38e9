package com.welrozo.walkietalk.android.view;

import android.content.Intent;
import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

/**
 * The Class WebLinkClickListener.
 */
final class WebLinkClickListener implements View.OnClickListener {
	
	/** The activity. */
	private ViewMain activity;
	
	/**
	 * Instantiates a new web link click listener.
	 *
	 * @param activity the activity
	 */
	WebLinkClickListener(final ViewMain activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		SoundPlayer.playButtonClick();
		// Opens the in-app web screen with a fixed title and address, passed as the FTitle and
		// FURL extras.
		Intent intent = new Intent(activity, ViewWeb.class);
		intent.putExtra("FTitle", "또다른 1472시리즈");
		intent.putExtra("FURL", "http://203.0.113.10/messenger/mobile/main_M.html");
		activity.startActivity(intent);
	}
}

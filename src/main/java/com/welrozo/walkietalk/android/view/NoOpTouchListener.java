package com.welrozo.walkietalk.android.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * The Class NoOpTouchListener.
 */
final class NoOpTouchListener implements View.OnTouchListener {
	
	/** The owner. */
	private MainListAdapter owner;
	
	/**
	 * Instantiates a new no op touch listener.
	 *
	 * @param owner the owner
	 */
	NoOpTouchListener(final MainListAdapter owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Returning false never consumes the event, so the view's normal touch and click handling
		// still runs.
		return false;
	}
}

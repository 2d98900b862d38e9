package com.welrozo.walkietalk.android.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * The Class ViewBlockUserItemHolder.
 */
public final class ViewBlockUserItemHolder {
	
	/** The root view. */
	View rootView;
	
	/** The text view. */
	public TextView textView = null;
	
	/** The image button. */
	public ImageButton imageButton = null;
	
	/**
	 * Instantiates a new view holder.
	 *
	 * @param rootView the root view
	 */
	public ViewBlockUserItemHolder(View rootView) {
		// Only the root view is set here; textView and imageButton stay null until assigned.
		this.rootView = rootView;
	}
}

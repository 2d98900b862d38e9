package com.welrozo.walkietalk.android.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * The Class ViewHolder2.
 */
public final class ViewHolder2 {
	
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
	public ViewHolder2(View rootView) {
		// Only the root view is set here; textView and imageButton stay null until assigned.
		this.rootView = rootView;
	}
}

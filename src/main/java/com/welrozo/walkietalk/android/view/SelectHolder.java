/*
 * Holds one selectable list row and fetches its checkbox with findViewById on the first request,
 * then caches it for later calls.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welrozo.walkietalk.R;

public final class SelectHolder {

	View view = null;
	public CheckBox checkBox = null;
	public TextView titleText = null;
	
	public SelectHolder(View v)
	{
		this.view = v;
	}
	
	public final CheckBox getCheckBox()
	{
		if(this.checkBox == null)
		{
			this.checkBox = (CheckBox)this.view.findViewById(R.id.checkBoxSelect);
		}
		return this.checkBox;
	}
	
	
}

/*
 * Caches the child views of one message list row, so the adapter looks each one up only once. Each
 * getter calls findViewById on the row the first time it is asked and returns the stored field
 * after that. The row's message and its list position are kept alongside the views.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.media.MessageItem;

public final class MessageRowHolder {
	

	View rowView = null;
	
	public CheckBox checkBox = null;
	public ImageView typeIcon = null;
	public TextView nameText = null;
	public TextView contentText = null;
	public TextView timeText = null;
	public ImageView missIcon = null;
	public MessageItem message = null;
	
	/**
	 * MessageOptionsClickListener reads this as the adapter's selected index.
	 */
	public int position = 0;
	
	/**
	 * The row view must be non-null, because every lazy getter searches inside it.
	 */
	public MessageRowHolder(View v)
	{
		this.rowView = v;
	}
	
	
	public final CheckBox getCheckBox()
	{
		// A lookup that returns null stays null, so a layout without this id repeats the search on
		// every call.
		if(this.checkBox == null)
		{
			this.checkBox = (CheckBox)rowView.findViewById(R.id.checkBoxSelect);
		}
		
		return this.checkBox;
		
	}
	
	public final ImageView getTypeIcon()
	{
		if(this.typeIcon == null)
		{
			this.typeIcon = (ImageView)rowView.findViewById(R.id.imageViewType);
		}
		
		return this.typeIcon;
	}
	
	public final TextView getTimeText()
	{
		if(this.timeText == null)
		{
			this.timeText = (TextView)rowView.findViewById(R.id.textViewTime);
		}
		
		return this.timeText;
	}
	
	public final ImageView getMissIcon()
	{
		if(this.missIcon == null)
		{
			this.missIcon = (ImageView)rowView.findViewById(R.id.imageViewMissIcon);
		}
		
		return this.missIcon;
	}
	
	
}

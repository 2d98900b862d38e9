/*
 * Item-click listener for the voice message list of a ViewBoxVoiceMsg; onItemClick has an empty
 * body, so item clicks produce no action here.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;
import android.widget.AdapterView;

final class BoxVoiceItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	private ViewBoxVoiceMsg msgView;

	BoxVoiceItemClickListener(ViewBoxVoiceMsg msgView)
	{
		this.msgView = msgView;
	}
	
	@Override
	public void onItemClick(AdapterView adapter1, View view, int position, long id) 
	{
	}
}

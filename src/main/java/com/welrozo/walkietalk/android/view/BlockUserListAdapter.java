/*
 * Binds the items list of a ViewBlockUserList to rows built from cell_block_user, each showing an
 * entry's name and a release button. The list passed to super is the same one getView reads by
 * position, so the two stay in step. Rows are recycled through a ViewBlockUserItemHolder kept as
 * the row's tag. Every button shares one UnblockClickListener, and the button's tag holds the row
 * position.
 */
package com.welrozo.walkietalk.android.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.media.ChatListItem;

final class BlockUserListAdapter extends ArrayAdapter {
	final ViewBlockUserList blockUserList;
	private Activity activity;

	int selectedPosition = -1;
	
	/**
	 * One listener instance serves every row's button, and the only thing that tells rows apart is
	 * the position stored in the button's tag.
	 */
	private View.OnClickListener itemClickListener;
	
	public BlockUserListAdapter(ViewBlockUserList blockUserList, Activity activity)
	{
		super(activity, R.layout.cell_block_user, blockUserList.items);
		
		this.itemClickListener = new UnblockClickListener(this);
		this.blockUserList = blockUserList;
		this.activity = activity;
	}
	
	/**
	 * There is only one view type, so any recycled convertView fits any position.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
	    ChatListItem item = this.blockUserList.items.get(position);
	    
		LayoutInflater inflater = this.activity.getLayoutInflater();
		View  rowView = convertView;
		
		int viewType = getItemViewType(position);
		
		if (rowView == null) {
			switch(viewType) {
			case 0:
				rowView = inflater.inflate(R.layout.cell_block_user, null);
				
				ViewBlockUserItemHolder viewHolder = new ViewBlockUserItemHolder(rowView);
				rowView.setTag(viewHolder);
				
				viewHolder.textView = (TextView) rowView.findViewById(R.id.textViewUserName);
				viewHolder.imageButton = (ImageButton) rowView.findViewById(R.id.imageButtonRelease);
				viewHolder.imageButton.setOnClickListener(this.itemClickListener);
				viewHolder.imageButton.setTag(position);
				break;
			}
		}
		
		switch(viewType) {
		case 0:
			ViewBlockUserItemHolder viewHolder = (ViewBlockUserItemHolder) rowView.getTag();
			if (viewHolder.textView == null) {
				viewHolder.textView = (TextView) viewHolder.rootView.findViewById(R.id.textViewUserName);
			}
			
			viewHolder.textView.setText(item.name);
			
			if (viewHolder.imageButton == null) {
				viewHolder.imageButton = (ImageButton) viewHolder.rootView.findViewById(R.id.imageButtonRelease);
			}
			
			// The tag is set again on every bind because a recycled row keeps the position it was
			// first built for. Without this the button would report the old row.
			viewHolder.imageButton.setTag(position);
			
			break;
		}

		return rowView;
	}
}

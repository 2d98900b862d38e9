/*
 * Binds ViewNotify's notices list to expandable rows of cell_notify_item. Each row shows the title
 * and a short date. When an item's selected flag is true the row also shows its note; otherwise
 * the note area is hidden. Views are cached in a ViewNotifyItemHolder stored as the row's tag. One
 * NoticeItemClickListener on every title layout identifies the row through the position kept in
 * that layout's tag.
 */
package com.welrozo.walkietalk.android.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.notify.NotifyListItem;

final class NotifyListAdapter extends ArrayAdapter
{
	final ViewNotify viewNotify;
	private Activity activity;
	
	public NotifyListAdapter(ViewNotify viewNotify, Activity activity)
	{
		super(activity, R.layout.cell_notify_item, viewNotify.notices);
		this.viewNotify = viewNotify;
		this.activity = activity;
	}

	/**
	 * This field is initialized after super returns and before the constructor body runs, and it
	 * is shared by every row's title layout.
	 */
	private View.OnClickListener itemClickListener = new NoticeItemClickListener(this);
	
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * Takes the characters at indexes 4-5 and 6-7 and joins them with a slash, so "12345678"
	 * becomes "56/78". A string of 7 or fewer characters gives an empty result.
	 */
	private static String formatDate(String date)
	{
		String strRet = "";
		if(date.length()>7)
		{
			strRet = date.substring(4,6); //substring(iFrom, iEnd) 여기에서 iEnd는 index 다시말해서 하나 작음.
			strRet = strRet + "/";
			strRet = strRet + date.substring(6, 8);	
		}
		
		return strRet;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) 
	{
	    NotifyListItem item = viewNotify.notices.get(position);
	    
		LayoutInflater inflater = activity.getLayoutInflater();
		View  rowView = convertView;
		
		if (rowView == null) 
		{
		   rowView = inflater.inflate(R.layout.cell_notify_item, null);
		   
			ViewNotifyItemHolder viewHolder = new ViewNotifyItemHolder(rowView);
			rowView.setTag(viewHolder);
			
			viewHolder.expendIcon = (ImageView)rowView.findViewById(R.id.imageViewExpendIcon);
			viewHolder.title = (TextView)rowView.findViewById(R.id.textViewTitle);
			viewHolder.contents = (TextView)rowView.findViewById(R.id.textViewContents);
			viewHolder.contentsLayout = (LinearLayout)rowView.findViewById(R.id.linearLayoutContents);
			viewHolder.titleLayout = (LinearLayout)rowView.findViewById(R.id.linearLayoutTitle);
			viewHolder.date = (TextView)rowView.findViewById(R.id.textViewDate);
			viewHolder.titleLayout.setOnClickListener(itemClickListener);
			// The icon is kept non-focusable so it does not take focus away from its row.
			viewHolder.expendIcon.setFocusable(false);
		}

		// Both branches rewrite the text, visibility, icon and background, because a recycled row
		// still carries the previous item's state.
		if(item.selected == false)
		{
			ViewNotifyItemHolder viewHolder = (ViewNotifyItemHolder) rowView.getTag();
			
			viewHolder.getTitle().setText(item.title);
			viewHolder.getContents().setText("");
			viewHolder.getContentsLayout().setVisibility(View.GONE);
			viewHolder.getDate().setText(formatDate(item.startDate));
			
			viewHolder.getTitleLayout().setTag(position);
			
			if(item.notiType ==1)
			{
				viewHolder.getExpendIcon().setImageResource(R.drawable.noti_cell_def_g);
				// notiType 1 gets the _g icon and an opaque background of RGB 185, 220, 32. Any
				// other type gets a transparent background, which also clears that colour from a
				// recycled row.
				viewHolder.getTitleLayout().setBackgroundColor(Color.argb(0xff, 185, 220, 32));		
			}
			else
			{
				viewHolder.getExpendIcon().setImageResource(R.drawable.noti_cell_def);
				viewHolder.getTitleLayout().setBackgroundColor(Color.TRANSPARENT);					
			}
			
			rowView.setFocusable(false);
		}
		else
		{
			ViewNotifyItemHolder viewHolder = (ViewNotifyItemHolder) rowView.getTag();
			
			viewHolder.getTitle().setText(item.title);
			viewHolder.getContents().setText(item.note);
			viewHolder.getContentsLayout().setVisibility(View.VISIBLE);
			viewHolder.getDate().setText(formatDate(item.startDate));
			
			viewHolder.getTitleLayout().setTag(position);
			
			if(item.notiType ==1)
			{
				viewHolder.getExpendIcon().setImageResource(R.drawable.noti_cell_selected_g);
				viewHolder.getTitleLayout().setBackgroundColor(Color.argb(0xff, 185, 220, 32));
			}
			else
			{
				viewHolder.getExpendIcon().setImageResource(R.drawable.noti_cell_selected);
				viewHolder.getTitleLayout().setBackgroundColor(Color.TRANSPARENT);					
			}
			
			rowView.setFocusable(false);	
		}
		
		return rowView;
	}

}

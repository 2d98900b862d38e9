// Stands in for the wheel widget kankan.wheel.widget.WheelView: a vertical list of adapter rows with the current one highlighted.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout
{
	private static final int HIGHLIGHT = 0xFFBBDEFB;

	private AbstractWheelTextAdapter adapter;
	private OnWheelClickedListener listener;
	private int visibleItems = 5;
	private int current = 0;

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** How many rows are shown at once, around the current one. */
	public void setVisibleItems(int count)
	{
		visibleItems = count;
		invalidateWheel(true);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter)
	{
		this.adapter = adapter;
		invalidateWheel(true);
	}

	public void addClickingListener(OnWheelClickedListener listener)
	{
		// Keeps only the last listener, unlike the wheel library, which adds each one to a list
		// and calls them all.
		this.listener = listener;
	}

	/** Makes index the current row. */
	public void setCurrentItem(int index)
	{
		// Takes any index; the library ignores out-of-range ones on non-cyclic wheels.
		current = index;
		invalidateWheel(true);
	}

	public int getCurrentItem()
	{
		return current;
	}

	/** Rebuilds the rows from the adapter. */
	public void invalidateWheel(boolean clearCaches)
	{
		removeAllViews();
		if (adapter == null)
			return;
		int count = adapter.getItemsCount();
		int shown = Math.max(1, Math.min(visibleItems, count));
		int first = Math.max(0, Math.min(current - shown / 2, count - shown));
		for (int i = first; i < first + shown && i < count; i++)
		{
			View row = adapter.getItem(i, null, this);
			if (i == current)
				row.setBackgroundColor(HIGHLIGHT);
			row.setOnClickListener(new RowClickListener(i));
			addView(row);
		}
	}

	private final class RowClickListener implements View.OnClickListener
	{
		private final int index;

		RowClickListener(int index)
		{
			this.index = index;
		}

		@Override
		public void onClick(View v)
		{
			setCurrentItem(index);
			if (listener != null)
				listener.onItemClicked(WheelView.this, index);
		}
	}
}

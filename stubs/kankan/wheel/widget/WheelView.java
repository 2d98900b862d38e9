// Stands in for the wheel widget kankan.wheel.widget.WheelView: a vertical list of adapter rows with the current one highlighted.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class WheelView extends LinearLayout
{
	private static final int HIGHLIGHT = 0xFFBBDEFB;

	private kankan.wheel.widget.a.c adapter;
	private c listener;
	private int visibleItems = 5;
	private int current = 0;

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** How many rows are shown at once, around the current one. */
	public void a(int count)
	{
		visibleItems = count;
		a(true);
	}

	public void a(kankan.wheel.widget.a.c adapter)
	{
		this.adapter = adapter;
		a(true);
	}

	public void a(c listener)
	{
		this.listener = listener;
	}

	/** Makes index the current row. */
	public void b(int index)
	{
		current = index;
		a(true);
	}

	public int getSelectedIndex()
	{
		return current;
	}

	/** Rebuilds the rows from the adapter. */
	public void a(boolean clear)
	{
		removeAllViews();
		if (adapter == null)
			return;
		int count = adapter.a();
		int shown = Math.max(1, Math.min(visibleItems, count));
		int first = Math.max(0, Math.min(current - shown / 2, count - shown));
		for (int i = first; i < first + shown && i < count; i++)
		{
			View row = adapter.a(i, null, this);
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
			b(index);
			if (listener != null)
				listener.a(index);
		}
	}
}

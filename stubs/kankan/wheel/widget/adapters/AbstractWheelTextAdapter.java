// Stands in for the wheel widget's row adapter (kankan.wheel.widget.adapters.AbstractWheelTextAdapter).
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractWheelTextAdapter
{
	private final Context context;
	private final int itemResource;

	/** itemResource: the layout each row is inflated from. */
	protected AbstractWheelTextAdapter(Context context, int itemResource)
	{
		this.context = context;
		this.itemResource = itemResource;
	}

	/** Number of rows. */
	public abstract int getItemsCount();

	/** The text of the row at index. */
	protected abstract CharSequence getItemText(int index);

	/** The row at index: view when given, otherwise a new row inflated from itemResource. */
	public View getItem(int index, View view, ViewGroup parent)
	{
		if (view != null)
			return view;
		// Never puts getItemText on the row, unlike the library, which fills the row's text view.
		return LayoutInflater.from(context).inflate(itemResource, parent, false);
	}
}

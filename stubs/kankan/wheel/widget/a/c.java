// Stands in for the wheel widget's row adapter (obfuscated name kankan.wheel.widget.a.c).
package kankan.wheel.widget.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class c
{
	private final Context context;
	private final int itemResource;

	/** itemResource: the layout each row is inflated from. */
	protected c(Context context, int itemResource)
	{
		this.context = context;
		this.itemResource = itemResource;
	}

	/** Number of rows. */
	public abstract int a();

	/** The row at index: view when given, otherwise a new row inflated from itemResource. */
	public View a(int index, View view, ViewGroup parent)
	{
		if (view != null)
			return view;
		return LayoutInflater.from(context).inflate(itemResource, parent, false);
	}
}

// Stands in for the wheel widget's row adapter (obfuscated name kankan.wheel.widget.a.c).
package kankan.wheel.widget.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class c
{
	/** The app's wheel row layout, res/layout/wheel_receive_msg_item.xml. */
	private static final String ROW_LAYOUT = "wheel_receive_msg_item";

	private final Context context;

	protected c(Context context)
	{
		this.context = context;
	}

	/** Number of rows. */
	public abstract int a();

	/** The row at index: view when given, otherwise a new row inflated from the row layout. */
	public View a(int index, View view, ViewGroup parent)
	{
		if (view != null)
			return view;
		int layout = context.getResources().getIdentifier(ROW_LAYOUT, "layout", context.getPackageName());
		return LayoutInflater.from(context).inflate(layout, parent, false);
	}
}

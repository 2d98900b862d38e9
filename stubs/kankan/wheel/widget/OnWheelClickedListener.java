// Stands in for the wheel widget's click listener (kankan.wheel.widget.OnWheelClickedListener).
package kankan.wheel.widget;

public interface OnWheelClickedListener
{
	/** Called when the row at index is tapped. */
	void onItemClicked(WheelView wheel, int index);
}

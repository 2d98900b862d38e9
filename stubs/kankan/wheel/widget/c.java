// Stands in for the wheel widget's selection listener (obfuscated name kankan.wheel.widget.c).
package kankan.wheel.widget;

public interface c
{
	/** Called when the row at index is tapped. */
	void a(int index);
}

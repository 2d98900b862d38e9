/*
 * Has no state; its only member is a no-argument constructor.
 */
package com.welrozo.walkietalk.android.settings;

public final class ReservedSlot
{

	public ReservedSlot()
	{
	}
}

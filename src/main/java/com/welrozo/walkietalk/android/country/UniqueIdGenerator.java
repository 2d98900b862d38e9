/*
 * The synchronized counter runs 1..9999 and then 0, and adding 10000 keeps the suffix at five
 * digits, from 10000 to 19999.
 */
package com.welrozo.walkietalk.android.country;

// A unique ASCII id, the time in ms and a counter.
public final class UniqueIdGenerator
{
	private static int counter = 0;

	public static synchronized String generate()
	{
		counter = (counter + 1) % 10000;
		return System.currentTimeMillis() + "" + (10000 + counter);
	}
}

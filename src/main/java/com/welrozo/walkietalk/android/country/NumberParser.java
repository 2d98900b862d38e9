/*
 * Trims s before parsing, so surrounding spaces are accepted, and a null s falls back to def
 * through the caught exception.
 */
package com.welrozo.walkietalk.android.country;

// The int in s, or def when s is no int.
public final class NumberParser
{
	public static int parse(String s, int def)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (Exception exception)
		{
			return def;
		}
	}
}

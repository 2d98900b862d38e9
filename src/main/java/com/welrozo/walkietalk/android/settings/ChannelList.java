/*
 * Holds a list of channels, created empty at construction, with no accessors.
 */
package com.welrozo.walkietalk.android.settings;

import java.util.ArrayList;

public final class ChannelList
{
	private ArrayList channels;

	public ChannelList()
	{
		channels = new ArrayList();
	}
}

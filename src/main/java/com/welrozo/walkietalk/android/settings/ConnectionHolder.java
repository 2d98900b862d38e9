/*
 * Holds a single public FrameCodec reference that starts as null.
 */
package com.welrozo.walkietalk.android.settings;

import com.welrozo.walkietalk.android.connection.FrameCodec;

public final class ConnectionHolder
{

	public FrameCodec frame;

	public ConnectionHolder()
	{
		frame = null;
	}
}

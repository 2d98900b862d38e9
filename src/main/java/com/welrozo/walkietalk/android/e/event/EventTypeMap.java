/*
 * Branches on an EventType's ordinal, with one case per constant in declaration order, and each
 * case just breaks.
 */
package com.welrozo.walkietalk.android.e.event;

public final class EventTypeMap
{

	public static void mapEvent(EventType eventtype)
	{
		switch(eventtype.ordinal())
		{
		case 0:
			break;

		case 1:
			break;

		case 2:
			break;

		case 3:
			break;
		}
	}

	EventTypeMap()
	{
	}
}

/*
 * Lists four event categories; EventTypeMap branches on their declaration order.
 */
package com.welrozo.walkietalk.android.e.event;

public enum EventType
{
    ULEvent,
    ULException,
    ULError,
    ULTest;

    private EventType()
    {
    }

}

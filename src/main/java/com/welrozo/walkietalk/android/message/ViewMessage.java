/*
 * A typed message with an arbitrary payload, built through create. containsType lets a sender
 * check a queue for a pending message of the same type, comparing only the type and never the
 * data.
 */
package com.welrozo.walkietalk.android.message;

import java.util.Iterator;
import java.util.Queue;

public final class ViewMessage {
	
	public int    type = 0;
	public Object data = null;
	
	public static ViewMessage create(int type, Object data) {
		ViewMessage msg = new ViewMessage();
		msg.type = type;
		msg.data = data;
		return msg;
	}
	
	/**
	 * True when any queued ViewMessage has msg's type. A null queue gives false, and a null msg or
	 * non-ViewMessage element also ends in false through the caught exception.
	 */
	public static boolean containsType(Queue queue, ViewMessage msg) {
		try {
			if (queue != null) {
				Iterator i = queue.iterator();
				while (i.hasNext()) {
					ViewMessage e = (ViewMessage)i.next(); 
					if (e.type == msg.type) {
						return true;
					}
				}
			}
		}
		catch (Exception ex) {
		}
		return false;
	}
}

package com.welrozo.walkietalk.android.message;

import java.util.Iterator;
import java.util.Queue;

public final class Message2 {
	
	public int    type = 0;
	public Object data = null;
	
	public static Message2 create(int type, Object data) {
		Message2 msg = new Message2();
		msg.type = type;
		msg.data = data;
		return msg;
	}
	
	/**
	 * True when any queued Message2 has msg's type. A null queue gives false, and a null msg or
	 * non-Message2 element also ends in false through the caught exception.
	 */
	public static boolean containsType(Queue queue, Message2 msg) {
		try {
			if (queue != null) {
				Iterator i = queue.iterator();
				while (i.hasNext()) {
					Message2 e = (Message2)i.next(); 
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

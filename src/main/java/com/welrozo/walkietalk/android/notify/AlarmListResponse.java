/*
 * A NotifyResponse that carries an items string, null until it is set.
 */
package com.welrozo.walkietalk.android.notify;

public final class AlarmListResponse extends NotifyResponse {
	public String items;
	
	public AlarmListResponse() {
		this.items = null;
	}
}

/*
 * A NotifyResponse carrying one NotifyItem, null until a caller assigns it.
 */
package com.welrozo.walkietalk.android.notify;

public final class NotifyItemResponse extends NotifyResponse {
	public NotifyItem notice;
	
	public NotifyItemResponse() {
		notice = null;
	}
}

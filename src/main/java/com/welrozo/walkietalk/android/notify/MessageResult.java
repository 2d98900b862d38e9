package com.welrozo.walkietalk.android.notify;

public final class MessageResult extends NotifyResponse {
	public String message;
	
	public MessageResult() {
		this.message = null;
	}
}

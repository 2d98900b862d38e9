package com.welrozo.walkietalk.android.notify;

public final class MemberDataResult extends NotifyResponse {
	public NotifyItem memberData;
	
	public MemberDataResult() {
		memberData = null;
	}
}

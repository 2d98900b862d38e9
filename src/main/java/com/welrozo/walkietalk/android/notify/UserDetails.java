/*
 * User fields on top of the common status fields; each starts empty rather than null until set.
 */
package com.welrozo.walkietalk.android.notify;

public final class UserDetails extends NotifyResponse {
	public String userId;
	public String userName;
	public String photoKey;
    public String memo;
	
	public UserDetails() {
		this.userId = "";
		this.userName = "";
		this.photoKey = "";
        this.memo = "";
	}
}

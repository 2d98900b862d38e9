package com.welrozo.walkietalk.android.notify;

public final class UserDetails extends NotifyResponse {
	public String name;
	public String address;
	public String phone;
    public String email;
	
	public UserDetails() {
		this.name = "";
		this.address = "";
		this.phone = "";
        this.email = "";
	}
}

/*
 * Holds the logged-in member's profile and session fields. The constructor calls clear, so a new
 * instance and a cleared one are identical.
 */
package com.welrozo.walkietalk.android.member;

// The logged-in member (filled by AccountHandler on login 31/70).
public final class MemberInfo
{
	public String sessionId;
	public String userId;
	public String userName;
	public String extraInfo1;
	public String extraInfo2;
	public String mobilePhone;
	public String phone1;
	public String phone2;
	public String fax;
	public int shortLimit;
	public int longLimit;
	public String groupId;
	public String email;
	public String deviceName;
	public String statusMessage;
	public String groupName;
	public int groupEditOrder;
	public String sendBuffer;
	public int sendBufferIndex;
	public String status;
	public String avatarUrl;
	public String address;

	public MemberInfo()
	{
		clear();
	}

	public final void clear()
	{
		sessionId = "";
		userId = "";
		userName = "";
		extraInfo1 = "";
		extraInfo2 = "";
		mobilePhone = "";
		phone1 = "";
		phone2 = "";
		fax = "";
		// These two limits are the only non-zero defaults, so code that reads them before login
		// gets 50 and 150 rather than 0.
		shortLimit = 50;
		longLimit = 150;
		groupId = "";
		email = "";
		deviceName = "";
		statusMessage = "";
		groupName = "";
		groupEditOrder = 0;
		sendBuffer = "";
		sendBufferIndex = 0;
		status = "";
		avatarUrl = "";
		address = "";
	}
}

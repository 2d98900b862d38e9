package com.welrozo.walkietalk.android.notify;

// One group-member entry of the SetMyMemberData2 answer (ContactWebService -> ContactSync).
public final class ContactEntry
{
	// Group id (GROUPID); "0" marks a plain friend
	public String groupId = "";
	// Member's user id (MEMBERID)
	public String memberId = "";
	// Member's display name (USERNAME)
	public String name = "";
	// Photo key (IMG_REGDATE); "" means no photo
	public String imgRegDate = "";
	// Status message (SUB_NAME)
	public String subName = "";
	// Last-activity timestamp kept from the current main-list row (local)
	public String sortKey = "";
	// Selection kept from the current main-list row (local)
	public boolean selected = false;
}

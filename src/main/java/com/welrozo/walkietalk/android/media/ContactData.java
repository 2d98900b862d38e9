package com.welrozo.walkietalk.android.media;

// One address-book row that TalkDatabase.loadContacts puts into RosterManager.getContacts().
public final class ContactData
{
	// Row kind; RosterManager.refresh makes an entry only of type 1 (a friend)
	public int type = 0;
	// The contact's user id
	public String peerId = "";
	// Display name
	public String name = "";
	// Photo key; "" means no photo
	public String photoKey = "";
	// Status message
	public String memo = "";
	// Last-activity timestamp (the status column of insertContact, updateTimestamp)
	public String sortKey = "";
}

package com.welrozo.walkietalk.android.contacts;

// One entry of RosterManager (ungrouped friend or group member).
public final class RosterEntry
{
	// Group id; "0" marks an ungrouped friend (RosterManager.addEntry)
	public String groupId = "";
	// The contact's user id (login id = phone number digits)
	public String contactId = "";
	// Display name
	public String name = "";
	// Photo key; "" means no photo (the photo itself is loaded by contactId)
	public String photoKey = "";
	// Status message
	public String memo = "";
	// Last-activity timestamp used to sort the main list; "" when none
	public String sortKey = "";
	// Row selected on the main list, kept across an address-book sync
	public boolean selected = false;
	// Presence code (frames 42 and 70)
	public int status = 0;
	// Last message text (every writer sets "")
	public String text = "";
	// Read/pinned flag (every writer sets false)
	public boolean pinned = false;
	// Message counter (every writer sets 0)
	public int unreadCount = 0;
	// Time of the last message (every writer sets "")
	public String lastTime = "";
	// Extra text (every writer sets ""; RosterManager.attachItem copies it into RosterItem.memo)
	public String extra = "";
	// Hidden/muted flag (every writer sets false)
	public boolean hidden = false;
	// Kind of user (frame 70)
	public UserType type = null;
	// Category id matched against ContactGroup.groupId (frame 70 buffer 1)
	public String groupKey = "";
	// Device id (frame 70)
	public String deviceId = "";
	// Pass code (frame 70)
	public String passcode = "";
	// E-mail (frame 70)
	public String email = "";
	// Address (frame 70)
	public String address = "";
	// Birthday (frame 70)
	public String birthday = "";
	// Sex (frame 70)
	public String sex = "";
	// Avatar address (frame 70)
	public String avatarUrl = "";
	// Status text (frame 70)
	public String statusText = "";
	// Last seen (frame 70)
	public String lastSeen = "";
	// Region (frame 70)
	public String region = "";
}

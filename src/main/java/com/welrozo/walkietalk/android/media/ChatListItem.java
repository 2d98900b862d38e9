package com.welrozo.walkietalk.android.media;

import com.welrozo.walkietalk.android.contacts.RosterGroup;

// One row of ViewMain (user or group), also used by the block and group screens.
public final class ChatListItem
{
	// Row type: 0 user, 1 group
	public int type = 0;
	// Row selected (checked) by the user
	public boolean selected = false;
	// The user's id (login id = phone number digits); "" on group rows
	public String peerId = "";
	// The user's display name; "" on group rows
	public String name = "";
	// The user's photo key; "" means no photo
	public String photoKey = "";
	// The user's status message
	public String memo = "";
	// Last-activity timestamp that orders user rows; "" when none
	public String sortKey = "";
	// Group id ("groupID" extra of ViewGroupManagement); "0" on user rows
	public String groupId = "";
	// Group display name; "" on user rows
	public String groupName = "";
	// The group with its members; null on user rows
	public RosterGroup group = null;
	// True while the message counters below are cached; false makes the adapter read them again (TalkDatabase.bindUserItem)
	public boolean countersCached = false;
	// A recent message exists
	public boolean hasRecent = false;
	// Number of messages
	public int messageCount = 0;
	// The last send failed
	public boolean sendFailed = false;
	// Number of new (unread) messages
	public int newMessageCount = 0;
}

/*
 * Holds a group's id, name, note, alias and members; the constructor leaves an empty member list.
 */
package com.welrozo.walkietalk.android.contacts;

import java.util.ArrayList;

public final class ContactGroup
{
	public ArrayList<RosterItem> members = new ArrayList<RosterItem>();

	public String groupId = "";
	public String groupName = "";
	public String note = "";
	public String alias = "";

	private String remark = "";

	private String avatar = "";

	private String tag = "";

	public ContactGroup()
	{
		members.clear();
		members = new ArrayList<RosterItem>();
	}
}

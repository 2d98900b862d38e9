/*
 * Holds one roster group, its id, name, selection flag and member entries; the constructor resets
 * every field and starts with a new, empty member list.
 */
package com.welrozo.walkietalk.android.contacts;

import java.util.ArrayList;

public final class RosterGroup
{
	public String groupId = "";
	public String groupName = "";
	public boolean selected = false;

	private int count = 0;
	public ArrayList<RosterEntry> members = new ArrayList<RosterEntry>();

	public RosterGroup()
	{
		groupId = "";
		groupName = "";
		count = 0;
		members.clear();
		members = new ArrayList<RosterEntry>();
	}
}

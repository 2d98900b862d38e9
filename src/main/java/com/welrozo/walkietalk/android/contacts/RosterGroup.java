package com.welrozo.walkietalk.android.contacts;

import java.util.ArrayList;

public final class RosterGroup
{
	public String name = "";
	public String number = "";
	public boolean displayName = false;

	private int count = 0;
	public ArrayList<RosterEntry> members = new ArrayList<RosterEntry>();

	public RosterGroup()
	{
		name = "";
		number = "";
		count = 0;
		members.clear();
		members = new ArrayList<RosterEntry>();
	}
}

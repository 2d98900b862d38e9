package com.welrozo.walkietalk.android.contacts;

import java.util.ArrayList;

public final class ContactItem
{
	public String name = "";
	public String number = "";
	public boolean displayName = false;

	private int count = 0;
	public ArrayList<ChatMessage> members = new ArrayList<ChatMessage>();

	public ContactItem()
	{
		name = "";
		number = "";
		count = 0;
		members.clear();
		members = new ArrayList<ChatMessage>();
	}
}

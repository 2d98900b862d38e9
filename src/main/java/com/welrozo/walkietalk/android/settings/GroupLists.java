/*
 * Creates three empty lists (pending, active and history) at construction; no method here reads or
 * changes them.
 */
package com.welrozo.walkietalk.android.settings;

import java.util.ArrayList;

public final class GroupLists
{
	private ArrayList pendingList;
	private ArrayList activeList;
	private ArrayList historyList;

	public GroupLists()
	{
		pendingList = new ArrayList();
		activeList = new ArrayList();
		historyList = new ArrayList();
	}
}

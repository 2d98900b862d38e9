/*
 * Status fields plus group and member lists, which stay null until a reply supplies them.
 */
package com.welrozo.walkietalk.android.notify;

import java.util.ArrayList;

public final class GroupListResult extends NotifyResponse {
	public ArrayList<NameValue> groupList;
	public ArrayList<ContactEntry> groupMembers;
	
	public GroupListResult() {
		groupList = null;
		groupMembers = null;
	}
}

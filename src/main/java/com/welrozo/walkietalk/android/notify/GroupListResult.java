package com.welrozo.walkietalk.android.notify;

import java.util.ArrayList;

public final class GroupListResult extends NotifyResponse {
	public ArrayList groupList;
	public ArrayList groupMembers;
	
	public GroupListResult() {
		groupList = null;
		groupMembers = null;
	}
}

/*
 * Copies a checkbox's checked state into the selected flag of the list item whose index is stored
 * as the checkbox tag.
 */
package com.welrozo.walkietalk.android.view;

import android.widget.CompoundButton;

import com.welrozo.walkietalk.android.media.ChatListItem;

final class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private GroupManagementAdapter owner;
	ItemCheckedListener(GroupManagementAdapter owner){
		this.owner = owner;
	}
	@Override
	public final void onCheckedChanged(CompoundButton checkBox, boolean checked) {
		int position  = (Integer)checkBox.getTag();
		// Out-of-range tags are ignored, so a stale index after the list shrinks cannot throw.
		if(position<owner.management.listItems.size()&&position>=0){
			ChatListItem user = owner.management.listItems.get(position);
			if(user!=null)
				user.selected= checked;
		}
	}

}

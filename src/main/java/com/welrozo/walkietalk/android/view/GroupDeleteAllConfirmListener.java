/*
 * Confirmation handler that removes every listed member from the group identified by
 * owner.owner.groupId. For each row it queues a delete packet on the connection watcher, drops
 * matching members from the cached roster group and removes the row. It then refreshes the
 * adapter, queues one final packet carrying the group id and closes the screen.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.contacts.RosterGroup;
import com.welrozo.walkietalk.android.connection.Packet;

final class GroupDeleteAllConfirmListener implements DialogInterface.OnClickListener {
	private ViewGroupDeleteAllListener owner;
	GroupDeleteAllConfirmListener(ViewGroupDeleteAllListener owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Walks backwards so removing index i leaves earlier indexes unchanged. Each item sends a
		// delete packet with the group id and member id, and matching messages leave the cached contact.
		for(int i=owner.owner.listItems.size()-1;i>=0;i--){
			UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte) 45, (byte) 48, 
					owner.owner.groupId,owner.owner.listItems.get(i).peerId));
			// The group is looked up again for each row. When the roster has no such group, only
			// the packet and the row removal happen.
			RosterGroup contact = owner.owner.app.getRoster().findGroup(owner.owner.groupId);
			if(contact!=null){
				// The backward scan removes every member whose contactId equals the row's peerId,
				// duplicates included, without skipping an index.
				for(int k=contact.members.size()-1;k>=0;k--){
					if(contact.members.get(k).contactId.equals(owner.owner.listItems.get(i).peerId))
						contact.members.remove(k);
				}
			}
			owner.owner.listItems.remove(i);
		}
		owner.owner.adapter.notifyDataSetChanged();
		dialog.dismiss();
		// After all deletions one more packet with the account number is sent, then the screen
		// closes.
		UCSApplication.getInstance().connection.getWatcher().addItem(
				Packet.create((byte) 46, (byte) 27, new String[]{owner.owner.groupId}));
		owner.owner.finish();
	}

}

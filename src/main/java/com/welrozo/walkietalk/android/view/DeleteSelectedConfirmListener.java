/*
 * Confirms a bulk delete of the selected entries in the owner's list. For each selected item it
 * queues a packet with the group id and the item's peer id on the connection watcher, removes that
 * peer from the matching roster group and drops the item. The adapter is then refreshed and the
 * dialog closed. If the list is now empty, a second packet for the group is queued and the owner
 * finishes; otherwise a message is posted to ViewMain.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.connection.Packet;
import com.welrozo.walkietalk.android.contacts.RosterGroup;
import com.welrozo.walkietalk.android.message.ViewMessage;

final class DeleteSelectedConfirmListener implements DialogInterface.OnClickListener {
	private ViewGroupDeleteListener holder = null;
	DeleteSelectedConfirmListener(ViewGroupDeleteListener holder) {this.holder = holder;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Walks backwards so that removing index i never shifts items not yet visited; with
		// selected items at 1 and 3, index 3 goes first and index 1 stays put.
		for (int i = holder.owner.listItems.size() - 1; i >= 0; i--) {
			if (holder.owner.listItems.get(i).selected) {
        		UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte)45, (byte)48, holder.owner.groupId, holder.owner.listItems.get(i).peerId));
        		RosterGroup contact = holder.owner.app.getRoster().findGroup(holder.owner.groupId);
        		if (contact != null) {
        			int ii;
    				// Also walks backwards and does not stop at the first match, so every member
    				// whose contactId equals the peer id is removed, duplicates included; a group
    				// that is not found leaves the roster unchanged.
    				for (ii = contact.members.size() - 1; ii >= 0; ii--) {
    					if (contact.members.get(ii).contactId.equals(holder.owner.listItems.get(i).peerId)) {
    						contact.members.remove(ii);
    					}
    				}
        		}
				holder.owner.listItems.remove(i);
			}
		}
		// Runs once, after all removals, so the list redraws only with its final contents.
		holder.owner.adapter.notifyDataSetChanged();
		dialog.dismiss();
		if (holder.owner.listItems.size() == 0) {
    		UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte)46, (byte)27, new String[] {holder.owner.groupId}));
    		holder.owner.finish();
		}
		else {ViewMain.postMessage(ViewMessage.create(15, null));}
	}
}

package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.connection.Packet;
import com.welrozo.walkietalk.android.contacts.ContactItem;
import com.welrozo.walkietalk.android.message.Message2;

final class DeleteSelectedConfirmListener implements DialogInterface.OnClickListener {
	private ViewGroupDeleteListener holder = null;
	DeleteSelectedConfirmListener(ViewGroupDeleteListener holder) {this.holder = holder;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (int i = holder.owner.items.size() - 1; i >= 0; i--) {
			if (holder.owner.items.get(i).selected) {
        		UCSApplication.getInstance().connection.getChannel().send(Packet.create((byte)45, (byte)48, holder.owner.items.get(i).contactId, holder.owner.items.get(i).messageKey));
        		ContactItem contact = holder.owner.app.getRoomStore().findContact(holder.owner.items.get(i).contactId);
        		if (contact != null) {
        			int ii;
    				for (ii = contact.members.size() - 1; ii >= 0; ii--) {
    					if (contact.members.get(ii).messageKey.equals(holder.owner.items.get(i).messageKey)) {
    						contact.members.remove(ii);
    					}
    				}
        		}
				holder.owner.items.remove(i);
			}
		}
		holder.owner.adapter.notifyDataSetChanged();
		dialog.dismiss();
		if (holder.owner.items.size() == 0) {
    		UCSApplication.getInstance().connection.getChannel().send(Packet.create((byte)46, (byte)27, new String[] {holder.owner.groupId}));
    		holder.owner.finish();
		}
		else {ViewMain.postMessage(Message2.create(15, null));}
	}
}

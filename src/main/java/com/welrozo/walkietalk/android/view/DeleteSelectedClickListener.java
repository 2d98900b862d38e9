package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.contacts.ChatMessage;
import com.welrozo.walkietalk.android.contacts.ContactItem;
import com.welrozo.walkietalk.android.connection.Packet;
import com.welrozo.walkietalk.android.media.ChatListItem;

final class DeleteSelectedClickListener implements DialogInterface.OnClickListener {
	private DeleteAllClickListener owner;
	DeleteSelectedClickListener(DeleteAllClickListener owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Walks backwards so removing index i leaves earlier indexes unchanged. Each item sends a
		// delete packet with number and key, and matching messages leave the cached contact.
		for(int i=owner.owner.items.size()-1;i>=0;i--){
			UCSApplication.getInstance().connection.getChannel().send(Packet.create((byte) 45, (byte) 48, 
					((ChatListItem)owner.owner.items.get(i)).contactNumber,((ChatListItem)owner.owner.items.get(i)).messageKey));
			ContactItem contact = owner.owner.app.getRoomStore().findContact(((ChatListItem)owner.owner.items.get(i)).contactNumber);
			if(contact!=null){
				for(int k=contact.members.size()-1;k>=0;k--){
					if(((ChatMessage)contact.members.get(k)).messageKey.equals(((ChatListItem)owner.owner.items.get(i)).messageKey))
						contact.members.remove(k);
				}
			}
			owner.owner.items.remove(i);
		}
		owner.owner.adapter.notifyDataSetChanged();
		dialog.dismiss();
		// After all deletions one more packet with the account number is sent, then the screen
		// closes.
		UCSApplication.getInstance().connection.getChannel().send(
				Packet.create((byte) 46, (byte) 27, new String[]{owner.owner.accountNumber}));
		owner.owner.finish();
	}

}

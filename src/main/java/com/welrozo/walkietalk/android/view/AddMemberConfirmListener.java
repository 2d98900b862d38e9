/*
 * Runs on the dialog click and reaches the main view's selected rows and target group through
 * owner.owner.mainView. It only queues packets on the connection watcher, in selection order, with
 * the DATA packets first and ETX last.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.connection.FrameCodec;
import com.welrozo.walkietalk.android.connection.Packet;
import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.contacts.ContactSync;

import java.nio.ByteBuffer;

/**
 * Sends each selected contact to the chat as a DATA packet, then one ETX packet to end the batch.
 */
final class AddMemberConfirmListener implements DialogInterface.OnClickListener {
    private AddMemberClickListener owner;

    AddMemberConfirmListener(AddMemberClickListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // whichButton is not checked, so any button wired to this listener sends the batch. The
        // flag stays false when every row is skipped.
        boolean needToSend = false;
        for (int i = 0; i < this.owner.owner.mainView.selectedList.size(); i++) {
            // Entries whose number yields no trailing digits are skipped and send nothing.
            String mobileNumber = ContactSync.extractTrailingDigits(((ChatListItem) this.owner.owner.mainView.selectedList.get(i)).peerId);
            if (!mobileNumber.equals("")) {
                // Fields in order: marker, number, name, chat id. Both packet kinds use type
                // 45/58.
                UCSApplication.getInstance().connection.getWatcher().addItem(Packet.createWithBuffers((byte) 45, (byte) 58, new ByteBuffer[]{FrameCodec.encodeAscii("DATA"), FrameCodec.encodeAscii(mobileNumber), FrameCodec.encodeString(((ChatListItem) this.owner.owner.mainView.selectedList.get(i)).name), FrameCodec.encodeAscii(this.owner.owner.mainView.targetGroupId)}));
                // Set only after a DATA packet was queued, so a selection with no usable numbers
                // queues no ETX either.
                needToSend = true;
            }
        }
        // close the batch once at least one entry was sent
        if (needToSend) {
            // The ETX packet is built with Packet.create from plain strings, with an empty second
            // field, instead of the encoded buffers used for DATA.
            UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte) 45, (byte) 58, "ETX", ""));
        }
    }
}

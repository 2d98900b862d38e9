/*
 * Runs when the delete is confirmed. Besides the deletion, it records recent numbers in ViewMain
 * and refreshes the owner view's adapter before closing the dialog.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Deletes the checked messages from the database and removes them from the selection list.
 */
final class ViewBoxDeleteConfirmListener implements DialogInterface.OnClickListener
{
    private BoxVoiceDeleteSelectedClickListener owner;

    ViewBoxDeleteConfirmListener(BoxVoiceDeleteSelectedClickListener owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // Walks backward so that removing an entry does not shift entries not yet visited. With
        // entries 0 and 2 of three checked, 2 goes first, and index 0 still points at the right
        // message.
        for (int index = this.owner.voiceMsgView.messages.size() - 1; index >= 0; --index)
        {
            // An entry is removed from the list only when the database delete returns true; a
            // failed delete leaves the message listed.
            if (this.owner.voiceMsgView.messages.get(index).checked && this.owner.voiceMsgView.app.getDatabase().deleteMessage(this.owner.voiceMsgView.messages.get(index)))
            {
                if (this.owner.voiceMsgView.userId.equals(""))
                {
                    // For direction 0 the sender id is recorded; for any other direction, the
                    // receiver id.
                    ViewMain.addRecentNumber(this.owner.voiceMsgView.messages.get(index).direction == 0 ? this.owner.voiceMsgView.messages.get(index).senderId : this.owner.voiceMsgView.messages.get(index).receiverId);
                }

                this.owner.voiceMsgView.messages.remove(index);
            }
        }

        // With a userId set, that one id is recorded once, even when nothing was deleted.
        if (!this.owner.voiceMsgView.userId.equals(""))
        {
            ViewMain.addRecentNumber(this.owner.voiceMsgView.userId);
        }

        this.owner.voiceMsgView.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}

/*
 * Toggles selection of a tapped entry in the main screen's list and keeps the owner's
 * selectedCount in step. A single entry counts as one and a group counts as its member count.
 * After each toggle the adapter is redrawn and a message of kind 4 is posted through ViewMain.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.welrozo.walkietalk.android.country.SoundPlayer;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.media.ChatListItem;

final class ViewMainItemClickListener implements AdapterView.OnItemClickListener
{
    private ViewMain owner;

    ViewMainItemClickListener(ViewMain owner)
    {
        this.owner = owner;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        try
        {
            // Taps are ignored while a record popup is open, so the selection cannot change during
            // recording.
            if (this.owner.recordPopup == null)
            {
                ChatListItem item = this.owner.items.get(position);

                if (item != null)
                {
                    if (item.selected)
                    {
                        if (item.type == 0)
                        {
                            this.owner.selectedCount = this.owner.selectedCount - 1;
                        }
                        else if (item.group != null)
                        {
                            // Example: with selectedCount 2, selecting a three-member group makes
                            // it 5, and deselecting it brings it back to 2. A non-single entry
                            // with a null group toggles without changing the count.
                            this.owner.selectedCount -= item.group.members.size();
                        }

                        // Clamps the count so that a subtraction larger than it leaves 0 rather
                        // than a negative total.
                        if (this.owner.selectedCount < 0)
                        {
                            this.owner.selectedCount = 0;
                        }

                        item.selected = false;
                        SoundPlayer.playUnselect();
                        this.owner.adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        if (item.type == 0)
                        {
                            this.owner.selectedCount = this.owner.selectedCount + 1;
                        }
                        else if (item.group != null)
                        {
                            this.owner.selectedCount += item.group.members.size();
                        }

                        item.selected = true;
                        SoundPlayer.playSelect();
                        this.owner.adapter.notifyDataSetChanged();
                    }
                }

                ViewMain.postMessage(ViewMessage.create(4, null));
            }
        }
        catch (Exception e)
        {
            // Any exception above ends the click quietly, skipping the message post.
            ;
        }
    }
}

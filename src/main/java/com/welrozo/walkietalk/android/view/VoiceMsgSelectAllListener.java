package com.welrozo.walkietalk.android.view;

import android.widget.CompoundButton;

/**
 * Select-all checkbox handler. While skipSelectAll is set, one change is skipped and only the flag is
 * cleared.
 */
final class VoiceMsgSelectAllListener implements CompoundButton.OnCheckedChangeListener {
    private ViewBoxVoiceMsg owner;

    VoiceMsgSelectAllListener(ViewBoxVoiceMsg boxVoicemsg) {
        this.owner = boxVoicemsg;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int i = 0;
        // The item loop and the redraw run only when skipSelectAll is false. The flag is cleared
        // afterwards either way, so the next change applies to the items.
        if (!this.owner.skipSelectAll) {
            while (i < this.owner.messages.size()) {
                this.owner.messages.get(i).checked = isChecked;
                i++;
            }
            this.owner.adapter.notifyDataSetChanged();
        }
        this.owner.skipSelectAll = false;
    }
}

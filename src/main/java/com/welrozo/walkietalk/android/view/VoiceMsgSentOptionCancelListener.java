/*
 * Dialog button handler for the sent-message options that only dismisses the dialog it was clicked
 * in.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class VoiceMsgSentOptionCancelListener implements DialogInterface.OnClickListener
{
    private MessageOptionsClickListener owner;

    VoiceMsgSentOptionCancelListener(MessageOptionsClickListener owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

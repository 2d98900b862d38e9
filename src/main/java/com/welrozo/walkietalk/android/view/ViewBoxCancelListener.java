/*
 * Dialog button handler for the voice box that just dismisses the dialog it was clicked in.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class ViewBoxCancelListener implements DialogInterface.OnClickListener
{
    private BoxVoiceDeleteSelectedClickListener owner;

    ViewBoxCancelListener(BoxVoiceDeleteSelectedClickListener owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

/*
 * A dialog button handler whose only action is to dismiss the calling dialog, for any button
 * index; its IdRegisterTask is only stored.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the dialog it belongs to.
 */
final class ViewRegisterFailCloseListener implements DialogInterface.OnClickListener
{
    private IdRegisterTask owner;

    ViewRegisterFailCloseListener(IdRegisterTask owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

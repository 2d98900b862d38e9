/*
 * Dialog button handler that closes the blocked-user list's progress dialog, if one is showing.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class BlockUserDialogListener implements DialogInterface.OnClickListener
{
    private ViewBlockUserList owner;

    BlockUserDialogListener(ViewBlockUserList owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        if (this.owner.progressDialog != null)
        {
            this.owner.progressDialog.dismiss();
            // Nulling the field lets later null checks see that no progress dialog is open.
            this.owner.progressDialog = null;
        }
    }
}

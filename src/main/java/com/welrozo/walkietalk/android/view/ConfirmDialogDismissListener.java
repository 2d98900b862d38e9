package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Closes the dialog on any button; nothing else is done.
 */
final class ConfirmDialogDismissListener implements DialogInterface.OnClickListener {

    private DeleteFriendClickListener owner;

    ConfirmDialogDismissListener(DeleteFriendClickListener popupWindow) {
        this.owner = popupWindow;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Negative button of the dialog opened by UnblockClickListener. The row position stored on the
 * adapter remains set after it closes.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Closes the dialog on any button; nothing else is done.
 */
final class UnblockCancelListener implements DialogInterface.OnClickListener {

    private UnblockClickListener owner;

    UnblockCancelListener(UnblockClickListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

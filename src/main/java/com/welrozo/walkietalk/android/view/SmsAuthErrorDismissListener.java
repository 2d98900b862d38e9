/*
 * Dialog callback created with an IdVerifyTask. onClick uses only the DialogInterface it receives,
 * so it serves any dialog it is attached to.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Closes the dialog on any button; no other action is taken.
 */
final class SmsAuthErrorDismissListener implements DialogInterface.OnClickListener {

    private IdVerifyTask owner;

    SmsAuthErrorDismissListener(IdVerifyTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

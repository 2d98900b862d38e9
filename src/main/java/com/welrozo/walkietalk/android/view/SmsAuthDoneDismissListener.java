/*
 * Dialog callback created with an IdVerifyTask. onClick uses only the DialogInterface it receives,
 * so it serves any dialog it is attached to.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Closes the dialog whichever button was pressed, and does nothing more.
 */
final class SmsAuthDoneDismissListener implements DialogInterface.OnClickListener {

    private IdVerifyTask owner;

    SmsAuthDoneDismissListener(IdVerifyTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

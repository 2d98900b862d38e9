/*
 * Dialog click handler holding a LoginClickListener; any button, regardless of the which index,
 * simply dismisses the dialog.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class LoginPromptDismissListener implements DialogInterface.OnClickListener {
    private LoginClickListener owner;

    LoginPromptDismissListener(LoginClickListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Button handler for a dialog, constructed with a LoginClickListener, whose single effect is
 * dismissing the dialog that was clicked.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class LoginDialogDismissListener implements DialogInterface.OnClickListener {
    private LoginClickListener owner;

    LoginDialogDismissListener(LoginClickListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}

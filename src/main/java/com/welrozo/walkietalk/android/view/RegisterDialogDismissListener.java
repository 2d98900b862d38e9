package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses its dialog.
 */
final class RegisterDialogDismissListener implements DialogInterface.OnClickListener {
    private RegisterSubmitListener owner;

    RegisterDialogDismissListener(RegisterSubmitListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}

/*
 * Dismisses the clicked dialog for any button. It can be built from a RegisterSubmitListener or a
 * ViewRegister, and each constructor fills only its own field, leaving the other null.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class RegisterDialogDismissListener implements DialogInterface.OnClickListener {
    private RegisterSubmitListener owner;
    private ViewRegister registerView;

    RegisterDialogDismissListener(RegisterSubmitListener listener) {
        this.owner = listener;
    }

    RegisterDialogDismissListener(ViewRegister owner) {
        this.registerView = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Dialog button handler created with an AddMemberClickListener; pressing any button just dismisses
 * the dialog it belongs to.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class AddMemberDismissListener implements DialogInterface.OnClickListener {
    private AddMemberClickListener owner;

    AddMemberDismissListener(AddMemberClickListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}

/*
 * Dialog button handler constructed with a ViewMainHandler; pressing any button dismisses the
 * dialog that was clicked.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class MainHandlerDismissListener implements DialogInterface.OnClickListener {
    private ViewMainHandler owner;

    MainHandlerDismissListener(ViewMainHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}

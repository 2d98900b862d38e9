/*
 * Confirm button that closes the dialog, passes message code 110 to the main screen and finishes
 * the menu reached through owner.menu. The code goes straight to onMessage, unlike the menu items,
 * which use postMessage.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

import com.welrozo.walkietalk.android.message.ViewMessage;

final class SyncAddressBookConfirmListener implements DialogInterface.OnClickListener {
    private SyncAddressBookListener owner;

    SyncAddressBookConfirmListener(SyncAddressBookListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        try {
            // Dismissing first means the dialog closes even if a later step throws.
            dialog.dismiss();
            // Message 110 reaches the main view only when it exists. The menu still finishes
            // unless an earlier step throws.
            UCSView findView = UCSView.findView(ViewMain.class);
            if (findView != null) {
                ((ViewMain) findView).onMessage(ViewMessage.create(110, null));
            }
            this.owner.menu.finish();
        } catch (Exception e) {
        }
    }
}

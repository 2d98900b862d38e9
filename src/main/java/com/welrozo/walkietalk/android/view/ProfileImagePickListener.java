/*
 * Handles a choice from a two-item list dialog: position 0 starts camera capture through
 * ViewProfile, position 1 opens the system image picker with request code 1, and any other
 * position does nothing.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;
import android.content.Intent;

final class ProfileImagePickListener implements DialogInterface.OnClickListener {
    private ViewProfile owner;

    ProfileImagePickListener(ViewProfile viewProfile) {
        this.owner = viewProfile;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        if (position == 0) {
            ViewProfile.startCameraCapture(this.owner);
        } else if (position == 1) {
            this.owner.startActivityForResult(new Intent("android.intent.action.PICK").setType("vnd.android.cursor.dir/image"), 1);
        }
    }
}

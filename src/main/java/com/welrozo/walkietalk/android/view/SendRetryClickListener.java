/*
 * Retry button of SendFailPopupView. The popup's mediaFile is appended to the session's record
 * list, a fresh FileUploader pass begins, and the popup closes last.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.connection.FileUploader;

final class SendRetryClickListener implements View.OnClickListener {
    private SendFailPopupView owner;

    SendRetryClickListener(SendFailPopupView popup) {
        this.owner = popup;
    }

    @Override
    public final void onClick(View v) {
        // Queues the failed send again, starts an upload pass, then closes the popup.
        UCSApplication.getInstance().getSession().getRecordList().getRecords().add(this.owner.mediaFile);
        new FileUploader().upload();
        this.owner.dismiss();
    }
}

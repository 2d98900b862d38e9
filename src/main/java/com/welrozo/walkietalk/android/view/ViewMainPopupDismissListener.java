/*
 * Cleans up when the recording popup closes: stops recording on the screen reached through
 * owner.owner, restores the record button image, sets AudioRecorder.stopRequested and drops
 * recordPopup. A second, separate try then reopens the received-messages screen when
 * ViewReceiveMsg.inForeground is set.
 */
package com.welrozo.walkietalk.android.view;

import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.country.AudioRecorder;

final class ViewMainPopupDismissListener implements PopupWindow.OnDismissListener {

    private ViewMainRecordTouchListener owner;

    ViewMainPopupDismissListener(ViewMainRecordTouchListener handler) {
        this.owner = handler;
    }

    @Override
    public final void onDismiss() {
        try {
            if (this.owner.owner.recordPopup != null) {
                this.owner.owner.recordPopup.stopRecording();
            }
            ((ImageButton) this.owner.owner.findViewById(R.id.imageButtonRecodeVoice)).setBackgroundResource(R.drawable.img_record_voice);
            // Sets the shared AudioRecorder.stopRequested flag after the popup's recording is
            // stopped and the button image is reset.
            AudioRecorder.stopRequested = true;
        } catch (Exception e) {
        } finally {
            // This is in finally, so the recordPopup is dropped even if resetting the button or
            // recorder throws.
            this.owner.owner.recordPopup = null;
        }
        try {
            // Errors from reopening received messages are swallowed here, so they never escape
            // onDismiss.
            if (ViewReceiveMsg.inForeground) {
                this.owner.owner.openReceivedMessages(this.owner.owner, false);
            }
        } catch (Exception e2) {
        }
    }
}

/*
 * Closes a send-failure popup in a fixed order: it dismisses the popup's recordPopup when one
 * exists, tells a ViewReceiveMsg caller that playback stopped, and finally dismisses the popup
 * itself.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

final class CloseAndStopClickListener implements View.OnClickListener {
    private SendFailPopupView owner;

    CloseAndStopClickListener(SendFailPopupView popup) {
        this.owner = popup;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.recordPopup != null) {
            this.owner.recordPopup.dismiss();
        }
        if (this.owner.callerView instanceof ViewReceiveMsg) {
            ((ViewReceiveMsg) this.owner.callerView).onPlaybackStopped();
        }
        this.owner.dismiss();
    }
}

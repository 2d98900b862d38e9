/*
 * Click handler that restores the keyguard and then closes the notification activity.
 */
package com.welrozo.walkietalk.android.view;

import android.util.Log;
import android.view.View;

final class CloseNotifyClickListener implements View.OnClickListener {
    private view_msg_notify owner;

    CloseNotifyClickListener(view_msg_notify activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            view_msg_notify.restoreKeyguard();
        } catch (Exception e) {
            Log.e("www", e.getMessage());
        } finally {
            // This sits in finally, so the activity closes even when restoring the keyguard
            // throws; that failure is only logged.
            this.owner.finish();
        }
    }
}

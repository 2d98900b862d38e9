/*
 * On click, disables the keyguard and starts ViewMain only when UCSView.findView finds none, then
 * closes this notification activity. Any failure is logged and leaves the activity open.
 */
package com.welrozo.walkietalk.android.view;

import android.app.KeyguardManager;
import android.content.Intent;
import android.util.Log;
import android.view.View;

final class UnlockNotifyClickListener implements View.OnClickListener {
    private view_msg_notify owner;

    UnlockNotifyClickListener(view_msg_notify activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            ((KeyguardManager) this.owner.getSystemService("keyguard")).newKeyguardLock("keyguard").disableKeyguard();
            UCSView moveView = UCSView.findView(ViewMain.class);
            // Null means no ViewMain instance is registered, so a new one is started; otherwise
            // only this activity is finished.
            if (moveView == null) {
                Intent intent = new Intent(this.owner, ViewMain.class);
                this.owner.startActivity(intent);
            }
            this.owner.finish();
        } catch (Exception e) {
            Log.e("www", e.getMessage());
        }
    }
}

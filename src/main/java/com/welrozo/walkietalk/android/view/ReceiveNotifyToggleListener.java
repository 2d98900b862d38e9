/*
 * Settings switch handler on ViewSetup. Each checked change is stored directly in the application
 * session as the message-notification flag, with no separate save step.
 */
package com.welrozo.walkietalk.android.view;

import android.widget.CompoundButton;

import com.welrozo.walkietalk.android.application.UCSApplication;

final class ReceiveNotifyToggleListener implements CompoundButton.OnCheckedChangeListener {
    private ViewSetup owner;

    ReceiveNotifyToggleListener(ViewSetup setup) {
        this.owner = setup;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Writes the checked state straight to the session as the sound setting.
        UCSApplication.getInstance().getSession().setNotifyMsgEnabled(isChecked);
    }
}

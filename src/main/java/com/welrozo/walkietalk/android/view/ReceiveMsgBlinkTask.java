package com.welrozo.walkietalk.android.view;

import com.welrozo.walkietalk.android.message.ViewMessage;

import java.util.TimerTask;

public final class ReceiveMsgBlinkTask extends TimerTask {
    private ViewReceiveMsg receiver;

    public ReceiveMsgBlinkTask(ViewReceiveMsg view) {
        this.receiver = view;
    }

    @Override
    public final void run() {
        try {
            // Nothing happens while the view is null. Otherwise each run flips the state, and the
            // handler sets the speaker drawable on message 20 with 0, a cleared background with 20 and 1.
            if (this.receiver.blinkBackgroundView != null) {
                if (this.receiver.blinkOn) {
                    this.receiver.blinkOn = false;
                    ViewReceiveMsg.dispatchMessage(ViewMessage.create(20, 0));
                    return;
                }
                this.receiver.blinkOn = true;
                ViewReceiveMsg.dispatchMessage(ViewMessage.create(20, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.welrozo.walkietalk.android.view;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.message.MessageBuilder;

import java.util.TimerTask;

public final class ReceiveMsgBlinkTask extends TimerTask {
    private ViewReceiveMsg receiver;

    public ReceiveMsgBlinkTask(ViewReceiveMsg view) {
        this.receiver = view;
    }

    @Override
    public final void run() {
        try {
            // Nothing happens while the view is null. Otherwise each run flips the state: the
            // speaker drawable goes with message 20 and 0, a cleared background with 20 and 1.
            if (this.receiver.blinkBackgroundView != null) {
                if (this.receiver.blinkOn) {
                    this.receiver.blinkOn = false;
                    this.receiver.blinkBackgroundView.setBackgroundResource(R.drawable.picker_speaker);
                    ViewReceiveMsg.dispatchMessage(MessageBuilder.create(20, 0));
                    return;
                }
                this.receiver.blinkOn = true;
                this.receiver.blinkBackgroundView.setBackgroundDrawable(null);
                ViewReceiveMsg.dispatchMessage(MessageBuilder.create(20, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

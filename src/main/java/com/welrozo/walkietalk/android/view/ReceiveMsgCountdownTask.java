/*
 * Timer task that drives a ViewReceiveMsg countdown by posting handler messages. It shares
 * countdownTicks and infoHidden with that view, and lowers the tick count once per run.
 */
package com.welrozo.walkietalk.android.view;

import com.welrozo.walkietalk.android.message.ViewMessage;

import java.util.TimerTask;

public final class ReceiveMsgCountdownTask extends TimerTask {
    private ViewReceiveMsg receiver;

    public ReceiveMsgCountdownTask(ViewReceiveMsg view) {
        this.receiver = view;
    }

    @Override
    public final void run() {
        try {
            // Once ticks reach zero, message 24 is sent on every run. Before that, 22 and 23
            // alternate through infoHidden.
            if (this.receiver.countdownTicks <= 0) {
                ViewReceiveMsg.dispatchMessage(ViewMessage.create(24, null));
            } else if (this.receiver.infoHidden) {
                this.receiver.infoHidden = false;
                ViewReceiveMsg.dispatchMessage(ViewMessage.create(22, null));
            } else {
                this.receiver.infoHidden = true;
                ViewReceiveMsg.dispatchMessage(ViewMessage.create(23, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The decrement is in finally, so it runs even after a failed dispatch. Starting from
            // 2 ticks, the runs post 22 or 23, then the other one, then 24, while the count keeps
            // falling below zero.
            this.receiver.countdownTicks--;
        }
    }
}

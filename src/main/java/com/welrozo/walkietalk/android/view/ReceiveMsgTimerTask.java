/*
 * A timer callback that counts down msgView.resetTicks while the receive-message screen is paused,
 * and finishes the screen once the count reaches zero. It runs on the timer's thread and reads and
 * writes the view's fields directly.
 */
package com.welrozo.walkietalk.android.view;

import java.util.TimerTask;

public final class ReceiveMsgTimerTask extends TimerTask {

  private ViewReceiveMsg msgView;

  public ReceiveMsgTimerTask(ViewReceiveMsg view) {
    msgView = view;
  }

  @Override
  public void run() {
    try {
      if(msgView.paused) {
        msgView.resetTicks--;
        // Starting from 3, the third paused tick finishes the view. Ticks while not paused leave
        // the count unchanged. Later paused ticks keep calling finish as the count goes negative.
        if(msgView.resetTicks <= 0) {
          msgView.finish();
        }
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
}

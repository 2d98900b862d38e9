/*
 * When the MediaPlayer reports the end of playback, it calls finishPlayback and then stopPlayback
 * on the owning task's view, in that order.
 */
package com.welrozo.walkietalk.android.view;

import android.media.MediaPlayer;

final class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

  private VoiceMsgPlayTask owner;
  
  VoicePlaybackCompletionListener(VoiceMsgPlayTask originTask) {
    owner = originTask;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    owner.view.finishPlayback();
    owner.view.stopPlayback();
  }
}

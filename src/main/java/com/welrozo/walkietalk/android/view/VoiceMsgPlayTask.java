/*
 * Downloads a voice message for ViewBoxVoiceMsg in the background and plays it on the UI thread
 * once that finishes. doInBackground calls downloadVoice up to three times and records success in
 * downloaded, which onPostExecute reads to choose between the failure path and playback. Either
 * path can rewrite the playing message's database record and add its sender to the recent numbers,
 * but only when its direction is 0. Playback reuses or creates the view's MediaPlayer, and each
 * failure path ends with stopPlayback followed by finishPlayback.
 */
package com.welrozo.walkietalk.android.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welrozo.walkietalk.android.application.UCSApplication;

import java.io.File;
import java.io.FileInputStream;

final class VoiceMsgPlayTask extends AsyncTask {
    final ViewBoxVoiceMsg view;
    /**
     * Written only in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
     * the UI thread.
     */
    private boolean downloaded = false;

    VoiceMsgPlayTask(ViewBoxVoiceMsg boxVoicemsg) {
        this.view = boxVoicemsg;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // up to three attempts
        this.downloaded = this.view.downloadVoice();
        // Each retry runs only when the previous attempt returned false, so a first success makes
        // exactly one download call.
        if (!this.downloaded) {
            this.downloaded = this.view.downloadVoice();
            if (!this.downloaded) {
                this.downloaded = this.view.downloadVoice();
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (!this.downloaded) {
            this.view.showToast("음성 메시지 재생에 실패 하였습니다. 네트워크 상태를 확인 하여 주십시오.");
            // Only a direction 0 message changes state here: readState drops to 0 and the record
            // is rewritten with status string "4" and a final argument of 0.
            if (this.view.playingMessage.direction == 0) {
                this.view.playingMessage.readState = 0;
                this.view.app.getDatabase().updateRecord(this.view.playingMessage.messageId, this.view.playingMessage.receiverId, this.view.playingMessage.senderId, this.view.playingMessage.fileName, this.view.playingMessage.timeText, this.view.playingMessage.duration, this.view.playingMessage.device, "4", this.view.playingMessage.receiverName, this.view.playingMessage.senderName, 0);
                ViewMain.addRecentNumber(this.view.playingMessage.senderId);
            }
            this.view.stopPlayback();
            this.view.finishPlayback();
        } else {
            try {
                // The readState check keeps a replay of an already-read message from rewriting its
                // record; the list is redrawn only when the in-memory status moves from 4 to 3.
                if (this.view.playingMessage.direction == 0 && this.view.playingMessage.readState != 1) {
                    this.view.playingMessage.readState = 1;
                    this.view.app.getDatabase().updateRecord(this.view.playingMessage.messageId, this.view.playingMessage.receiverId, this.view.playingMessage.senderId, this.view.playingMessage.fileName, this.view.playingMessage.timeText, this.view.playingMessage.duration, this.view.playingMessage.device, "3", this.view.playingMessage.receiverName, this.view.playingMessage.senderName, 1);
                    ViewMain.addRecentNumber(this.view.playingMessage.senderId);
                    if (this.view.playingMessage.status == 4) {
                        this.view.playingMessage.status = 3;
                        this.view.adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
            }
            // The previous player is stopped first. An existing MediaPlayer is reset for reuse,
            // otherwise a new one is created, and either way it gets a fresh completion listener.
            this.view.stopMediaPlayer();
            if (this.view.mediaPlayer != null) {
                this.view.mediaPlayer.reset();
            } else {
                this.view.mediaPlayer = new MediaPlayer();
            }
            this.view.mediaPlayer.setOnCompletionListener(new VoicePlaybackCompletionListener(this));
            synchronized (this.view) {
                try {
                    String wavFile = UCSApplication.getInstance().getStorageDirectory() + "/voicefile/" + this.view.wavFileName;
                    // A missing file after a successful download counts as a receive failure: a
                    // toast is shown and playback is torn down.
                    if (new File(wavFile).exists()) {
                        // Private mode routes audio to the voice-call stream, otherwise to the
                        // music stream; MediaPlayer requires the stream type before prepare.
                        if (UCSApplication.getInstance().getSession().isPrivateModeEnabled()) {
                            this.view.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                        } else {
                            this.view.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        }
                        this.view.voiceStream = new FileInputStream(wavFile);
                        this.view.mediaPlayer.setDataSource(this.view.voiceStream.getFD());
                        this.view.mediaPlayer.prepare();
                        this.view.mediaPlayer.start();
                        // The start time is taken right after start() succeeds, so it marks when
                        // audio actually began.
                        this.view.playStartTime = System.currentTimeMillis();
                    } else {
                        // The view's single toast is reused: an existing one is cancelled and its
                        // text replaced, so repeated failures replace each other instead of
                        // queueing.
                        if (this.view.toast == null) {
                            this.view.toast = Toast.makeText(this.view, "음성 메시지 수신에 실패 했습니다.", Toast.LENGTH_SHORT);
                            this.view.toast.show();
                        } else {
                            this.view.toast.cancel();
                            this.view.toast.setText("음성 메시지 수신에 실패 했습니다.");
                            this.view.toast.show();
                        }
                        this.view.stopPlayback();
                        this.view.finishPlayback();
                    }
                } catch (Exception e2) {
                    // Any exception from opening, preparing or starting the player ends playback
                    // the same way as a missing file, but without a toast.
                    this.view.stopPlayback();
                    this.view.finishPlayback();
                }
            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}

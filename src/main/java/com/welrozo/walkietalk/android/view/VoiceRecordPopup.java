/*
 * Centered popup that takes one voice message from recording to upload. show() resets the popup,
 * fills in the receiver name and a countdown of 30, and starts a TimerStartTask. startRecording
 * records to a .wav file under app storage. sendRecording, allowed once per popup, starts a
 * DelayedFinishRecordingTask. finishRecording then stops the recorder, encodes the .wav to .spx,
 * queues the result in the session's record list and starts a FileUploader. The static helpers
 * take the popup as an argument, and recordingDone decides whether finishing sends or cancels with
 * a toast.
 */
package com.welrozo.walkietalk.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.connection.FileUploader;
import com.welrozo.walkietalk.android.country.AudioRecorder;
import com.welrozo.walkietalk.android.country.TimeFormatter;
import com.welrozo.walkietalk.android.country.PopupHelper;
import com.welrozo.walkietalk.android.country.SoundPlayer;
import com.welrozo.walkietalk.android.country.SpeexEncoder;
import com.welrozo.walkietalk.android.media.MediaFile;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public final class VoiceRecordPopup extends PopupHelper
{
    /**
     * The opener's concrete class, ViewMain or ViewBoxVoiceMsg, picks the receiver label and the
     * toast target; any other class gets neither.
     */
    UCSView caller = null;
    Timer countDownTimer = null;
    VoiceStatusTimerTask countDownTask = null;
    public TextView countDownView = null;
    /**
     * Empty until startRecording fills all three from one base name. For user id u and timestamp t
     * they become storage/voicefile/u_t.wav, storage/voicefile/u_t.spx and u_t.spx.
     */
    String voiceFilePath = "";
    String encodedFilePath = "";
    String encodedFileName = "";
    /**
     * Reset to false by show() and set by setRecordingDone; if it is false at finish, the popup
     * cancels with a toast instead of sending.
     */
    boolean recordingDone = false;
    /**
     * Never reset, so a popup sends at most once.
     */
    private boolean sendStarted = false;
    FileUploader uploader = null;
    AudioRecorder recorder = null;
    private final Context context;
    private View popupView;
    private final LayoutInflater inflater;
    ViewGroup rowContainer;

    public VoiceRecordPopup(View anchor, UCSView caller)
    {
        super(anchor, false);
        this.caller = caller;
        this.context = anchor.getContext();
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so show() sets WRAP_CONTENT layout params itself.
        this.popupView = this.inflater.inflate(R.layout.popview, null);
        this.setContentView(this.popupView);
        this.rowContainer = (ViewGroup)this.popupView.findViewById(R.id.viewRow);
    }

    static void setRecordingDone(VoiceRecordPopup popup)
    {
        popup.recordingDone = true;
    }

    static void startRecording(VoiceRecordPopup popup)
    {
        try
        {
            SoundPlayer.playRecordingStart();
            String baseName = UCSApplication.getInstance().getMemberInfo().userId + "_" + TimeFormatter.nowTimestamp();
            popup.voiceFilePath = UCSApplication.getInstance().getStorageDirectory() + "/voicefile/" + baseName + ".wav";
            popup.encodedFilePath = UCSApplication.getInstance().getStorageDirectory() + "/voicefile/" + baseName + ".spx";
            popup.encodedFileName = baseName + ".spx";
            File parentFile = new File(popup.voiceFilePath).getParentFile();

            // A missing directory is created. If that fails, the IOException is caught below,
            // leaving the paths set but the recorder not started.
            if (!parentFile.exists() && !parentFile.mkdirs())
            {
                throw new IOException("Path to file could not be created.");
            }

            popup.recorder = new AudioRecorder();
            // Static flag shared by every recorder: it is cleared before start and set again by
            // stopRecording after release.
            AudioRecorder.stopRequested = false;
            popup.recorder.setOutputPath(popup.voiceFilePath);
            popup.recorder.prepare();
            popup.recorder.start();
        }
        catch (Exception e)
        {
            ;
        }
    }

    static void finishRecording(VoiceRecordPopup popup)
    {
        // Stopping first cancels the countdown timer and releases the recorder before the .wav is
        // encoded.
        popup.stopRecording();
        SoundPlayer.playSendComplete();
        TextView msgView = (TextView)popup.rowContainer.findViewById(R.id.textViewRecodingMsg);

        if (popup.recordingDone)
        {
            try
            {
                // An empty voiceFilePath means startRecording did not set the paths, so nothing is
                // encoded or sent.
                if (!popup.voiceFilePath.equals(""))
                {
                    msgView.setText("변환중입니다.");
                    msgView.setTextColor(Color.rgb(136, 156, 183));
                    // wav -> spx
                    SpeexEncoder.encode(new String[] {"-n", "-q", "2", popup.voiceFilePath, popup.encodedFilePath});

                    // A missing .spx file after encoding counts as failure: the popup closes and
                    // the caller shows the stop toast.
                    if (!new File(popup.encodedFilePath).exists())
                    {
                        popup.dismiss();

                        if (popup.caller != null)
                        {
                            if (popup.caller.getClass() == ViewMain.class)
                            {
                                ((ViewMain)popup.caller).showToast("음성 메시지 전송이 중지되었습니다.");
                            }
                            else if (popup.caller.getClass() == ViewBoxVoiceMsg.class)
                            {
                                ((ViewBoxVoiceMsg)popup.caller).showToast("음성 메시지 전송이 중지되었습니다.");
                            }
                        }
                    }
                    else
                    {
                        msgView.setText("전송중입니다.");
                        msgView.setTextColor(Color.rgb(255, 255, 255));
                        // The remote folder is "record", a backslash, then today's date string
                        // from TimeFormatter.
                        String remoteDir = "record\\" + TimeFormatter.today();
                        MediaFile item = MediaFile.create(popup.encodedFilePath, popup.encodedFileName, popup.caller, remoteDir, "");

                        // Only a non-null MediaFile is queued in the session's record list, and
                        // only then is a new FileUploader started.
                        if (item != null)
                        {
                            UCSApplication.getInstance().getSession().getRecordList().getRecords().add(item);
                            popup.uploader = new FileUploader();
                            popup.uploader.upload();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Encoding and upload errors are swallowed here with no toast.
                ;
            }
        }
        else
        {
            // When recordingDone is false nothing is encoded; the popup closes and the caller
            // shows the stop toast.
            popup.dismiss();

            if (popup.caller != null)
            {
                if (popup.caller.getClass() == ViewMain.class)
                {
                    ((ViewMain)popup.caller).showToast("음성 메시지 전송이 중지되었습니다.");
                }
                else if (popup.caller.getClass() == ViewBoxVoiceMsg.class)
                {
                    ((ViewBoxVoiceMsg)popup.caller).showToast("음성 메시지 전송이 중지되었습니다.");
                }
            }
        }
    }

    public final void show()
    {
        // preShow runs before positioning; the popup is then centered in the anchor's window.
        this.preShow();
        int[] location = new int[2];
        this.anchorView.getLocationOnScreen(location);
        this.popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.showAtLocation(this.anchorView, Gravity.CENTER, 0, 0);
        // Reset on every show, so finishing counts as done only after setRecordingDone is called
        // again.
        this.recordingDone = false;
        ((TextView)this.rowContainer.findViewById(R.id.textViewRecodingMsg)).setText("녹음중입니다.");
        ((Button)this.rowContainer.findViewById(R.id.btnPopupSendCancel)).setOnClickListener(new StopClickListener(this));
        TextView receiverView = (TextView)this.rowContainer.findViewById(R.id.textViewReceiverName);

        if (this.caller.getClass() == ViewMain.class)
        {
            receiverView.setText(((ViewMain)this.caller).getSelectedName());
        }
        else if (this.caller.getClass() == ViewBoxVoiceMsg.class)
        {
            receiverView.setText(((ViewBoxVoiceMsg)this.caller).getSenderName());
        }

        this.countDownView = (TextView)this.rowContainer.findViewById(R.id.textViewCountDown);
        // The countdown text starts at 30, and TimerStartTask is started right after.
        this.countDownView.setText("30");
        (new TimerStartTask(this)).execute(new Void[0]);
    }

    public final void stopRecording()
    {
        try
        {
            // Without a recorder the stop flag is left as it is, but the countdown timer is still
            // cancelled below.
            if (this.recorder != null)
            {
                this.recorder.release();
                AudioRecorder.stopRequested = true;
            }
        }
        catch (Exception e)
        {
            ;
        }

        if (this.countDownTimer != null)
        {
            this.countDownTimer.cancel();
        }
    }

    public final void sendRecording()
    {
        // The countdown's end and the release both call this: only the first sends.
        if (this.sendStarted)
        {
            return;
        }
        this.sendStarted = true;
        (new DelayedFinishRecordingTask(this)).execute(new Void[0]);
    }
}

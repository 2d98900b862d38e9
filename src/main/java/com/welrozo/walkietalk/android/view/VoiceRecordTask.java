/*
 * Timer step for the voice countdown of ViewReceiveMsg. Each run reads the countdown view's text
 * and forwards it to ViewReceiveMsg as message 3. On the run where the text is "30", it first
 * builds matching .wav and .spx paths in the voicefile folder of the storage directory, creating
 * that folder if needed. It then starts a new AudioRecorder that writes to the .wav path. The two
 * paths and the .spx name are left on the activity for later steps.
 */
package com.welrozo.walkietalk.android.view;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.country.AudioRecorder;
import com.welrozo.walkietalk.android.country.TimeFormatter;
import com.welrozo.walkietalk.android.country.NumberParser;
import com.welrozo.walkietalk.android.e.event.EventType;
import com.welrozo.walkietalk.android.e.event.EventTypeMap;
import com.welrozo.walkietalk.android.message.ViewMessage;

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;

public final class VoiceRecordTask extends TimerTask {
	private ViewReceiveMsg activity = null;
	
	public VoiceRecordTask(ViewReceiveMsg activity) {this.activity = activity;}
	
    @Override
    public void run(){
		try {
			EventTypeMap.mapEvent(EventType.ULException);
			
			// With no countdown view, the run does nothing and sends no message.
			if (activity.countDownView != null) {
				String mCurrentTime = activity.countDownView.getText().toString();
				
				// countdown just started: prepare the voice file and start recording
				if(mCurrentTime.equals("30")){
					String sId = UCSApplication.getInstance().getMemberInfo().userId;
					String sFileId = TimeFormatter.nowTimestamp();
					StringBuffer stringBufferBaseFileName = new StringBuffer();
					// The base name is the user id, an underscore and the current timestamp; user
					// "abc" with timestamp "T" gives abc_T.wav and abc_T.spx, so both files share
					// one stem.
					stringBufferBaseFileName.append(sId).append("_").append(sFileId);
					
					String sTempFile = stringBufferBaseFileName.toString();
					activity.voiceFilePath = UCSApplication.getInstance().getStorageDirectory() + "/voicefile/" + sTempFile + ".wav";
					activity.encodedFilePath = UCSApplication.getInstance().getStorageDirectory() + "/voicefile/" + sTempFile + ".spx";
					activity.encodedFileName = sTempFile + ".spx";
					
					File rawFile = new File(activity.voiceFilePath);
					File parent = rawFile.getParentFile();
					// mkdirs is tried only when the folder is missing; if it fails, the
					// IOException goes to the catch below, which ends the countdown.
					if (!parent.exists() && !parent.mkdirs())
					{
						throw new IOException("Path to file could not be created.");
					}
					
					activity.recorder = new AudioRecorder();
					
					// The static stopRequested flag, which VoiceStatusTimerTask also reads, is
					// cleared before start so that a value left from an earlier recording is not
					// seen by this one.
					AudioRecorder.stopRequested = false;
					activity.recorder.setOutputPath(activity.voiceFilePath );
					activity.recorder.prepare();
					activity.recorder.start();
				}
				
				NumberParser.parse(mCurrentTime, 0);
				
				// Sent on every tick, including the starting one, so the receiver sees each
				// countdown value.
				ViewReceiveMsg.dispatchMessage(ViewMessage.create(3, mCurrentTime));
			}
		}
		catch(Exception ex) {
			// A failed start ends the countdown at once: the send finds no file and says it stopped.
			activity.cancelRecordTimer();
			ViewReceiveMsg.dispatchMessage(ViewMessage.create(3, "0"));
		}
    }
}

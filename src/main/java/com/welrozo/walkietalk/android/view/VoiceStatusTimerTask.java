/*
 * Timer step for VoiceRecordPopup that TimerStartTask runs every second. It stops recording when
 * the static stopRequested flag of AudioRecorder is set. It marks recording done once the
 * countdown text is no longer "30". It posts the current text as message 3 to ViewMain or
 * ViewBoxVoiceMsg, whichever class the caller is.
 */
package com.welrozo.walkietalk.android.view;

import java.util.TimerTask;

import com.welrozo.walkietalk.android.e.event.EventType;
import com.welrozo.walkietalk.android.e.event.EventTypeMap;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.country.AudioRecorder;

public final class VoiceStatusTimerTask extends TimerTask {
	private VoiceRecordPopup popup = null;
	
	public VoiceStatusTimerTask(VoiceRecordPopup popup) {this.popup = popup;}
	
    @Override
    public void run(){
		try {
			EventTypeMap.mapEvent(EventType.ULException);
			if(AudioRecorder.stopRequested == true){
				popup.stopRecording();
			}			
			if (popup.countDownView != null) {
				String mCurrentTime = popup.countDownView.getText().toString();
				
				if(!mCurrentTime.equals("30")){
					VoiceRecordPopup.setRecordingDone(popup);
				}
				
				// Classes are compared exactly, so a subclass of either view, or any other caller,
				// gets no message.
				if(popup.caller.getClass() == ViewMain.class)
					ViewMain.postMessage(ViewMessage.create(3, mCurrentTime));
				else if(popup.caller.getClass() == ViewBoxVoiceMsg.class)
					ViewBoxVoiceMsg.postMessage(ViewMessage.create(3, mCurrentTime));
			}		
		}catch(Exception e){
			e.printStackTrace();
		}	
    }
}

package com.welrozo.walkietalk.android.view;

import java.util.TimerTask;

import com.welrozo.walkietalk.android.e.event.EventType;
import com.welrozo.walkietalk.android.e.event.EventTypeMap;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.country.AudioRecorder;

public final class VoiceStatusTimerTask extends TimerTask {
	private VoiceRecordPopup activity = null;
	
	public VoiceStatusTimerTask(VoiceRecordPopup activity) {this.activity = activity;}
	
    @Override
    public void run(){
		try {
			EventTypeMap.mapEvent(EventType.ULException);
			if(AudioRecorder.stopRequested == true){
				activity.stopRecording();
			}			
			if (activity.countDownView != null) {
				String mCurrentTime = activity.countDownView.getText().toString();
				
				if(!mCurrentTime.equals("30")){
					VoiceRecordPopup.setRecordingDone(activity);
				}
				
				if(activity.caller.getClass() == ViewMain.class)
					ViewMain.postMessage(ViewMessage.create(3, mCurrentTime));
				else if(activity.caller.getClass() == ViewBoxVoiceMsg.class)
					ViewBoxVoiceMsg.postMessage(ViewMessage.create(3, mCurrentTime));
			}		
		}catch(Exception e){
			e.printStackTrace();
		}	
    }
}

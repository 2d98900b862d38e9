/*
 * Starts recording for a VoiceRecordPopup on a background thread, ignoring any error. Afterwards,
 * on the UI thread, it gives the popup a countdown Timer that runs a VoiceStatusTimerTask at once
 * and then every 1000 ms.
 */
package com.welrozo.walkietalk.android.view;

import android.os.AsyncTask;

import java.util.Timer;

final class TimerStartTask extends AsyncTask {
	private VoiceRecordPopup activity = null;
	TimerStartTask(VoiceRecordPopup activity) {this.activity = activity;}
	
	private Void loadInBackground(){
		try {
			VoiceRecordPopup.startRecording(activity);
		}
		catch (Exception e) {}
		return null;
	}
	
    @Override
	protected Object doInBackground(Object[] params) {
		return loadInBackground();
	}
    
    @Override
	protected void onPostExecute(Object result) 
    {
		// The timer is created even if startRecording threw, because that exception is caught in
		// the background step and onPostExecute still runs.
		activity.countDownTimer = new Timer();
    	activity.countDownTask = new VoiceStatusTimerTask(activity);
    	activity.countDownTimer.scheduleAtFixedRate(activity.countDownTask, 0, 1000);
		super.onPostExecute(result);
	}
    
    @Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}
}

/*
 * Background task that sleeps about 500 ms off the UI thread, then calls
 * VoiceRecordPopup.finishRecording for the popup given at construction on the UI thread.
 */
package com.welrozo.walkietalk.android.view;

import android.os.AsyncTask;

final class DelayedFinishRecordingTask extends AsyncTask {
	private VoiceRecordPopup activity = null;
	DelayedFinishRecordingTask(VoiceRecordPopup activity) {this.activity = activity;}
	
	private static Void loadInBackground(){
		// An interrupted or failed sleep is ignored, so finishRecording still runs, only sooner.
		try {Thread.sleep(500);}
		catch (Exception e){}
		return null;
	}
	
    @Override
	protected Object doInBackground(Object[] params) {return loadInBackground();}
    
    @Override
	protected void onPostExecute(Object result) 
    {
		VoiceRecordPopup.finishRecording(activity);
		super.onPostExecute(result);
	}
    
    @Override
	protected void onPreExecute() 
	{super.onPreExecute();}
}

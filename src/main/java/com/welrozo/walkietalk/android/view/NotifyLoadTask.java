/*
 * Loads the notice list in the background. doInBackground calls NotifyWebService.fetchNotifyList
 * and keeps the response in a field. onPostExecute, which AsyncTask runs on the UI thread, appends
 * any items to the activity's notices.
 */
package com.welrozo.walkietalk.android.view;

import android.os.AsyncTask;

import com.welrozo.walkietalk.android.notify.NotifyListResponse;
import com.welrozo.walkietalk.android.notify.NotifyWebService;

final class NotifyLoadTask extends AsyncTask {
	private ViewNotify activity = null;
	NotifyLoadTask(ViewNotify activity) {this.activity = activity;}
	
	private NotifyListResponse result = null; 
	
	private Void loadInBackground(){
		try {
			result = NotifyWebService.fetchNotifyList();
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
		// A failed fetch leaves the field null and an empty list adds nothing, but the adapter is
		// still notified in every case.
		if (this.result != null) {
			if (this.result.items != null) {
				if (this.result.items.size() > 0) {
					activity.notices.addAll(this.result.items);
				}
			}
		}
    	activity.adapter.notifyDataSetChanged();
		super.onPostExecute(result);
	}
    
    @Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}
}

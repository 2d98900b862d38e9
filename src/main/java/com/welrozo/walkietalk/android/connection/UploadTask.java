/*
 * Runs FileUploader.runUpload for its owner on the AsyncTask background thread and returns null,
 * with no progress or result reported to the UI thread.
 */
package com.welrozo.walkietalk.android.connection;

import android.os.AsyncTask;

final class UploadTask extends AsyncTask<Object, Integer, Object>
{
	private FileUploader owner = null;
	
	UploadTask(FileUploader owner)
	{
		this.owner = owner;
	}
	
	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
	}
	
	@Override
	protected final Object doInBackground(Object... params)
	{
		FileUploader.runUpload(owner);
		
		return null;
	}
}

package com.welrozo.walkietalk.android.view;

import android.os.AsyncTask;

/**
 * The Class ReloadTask.
 */
final class ReloadTask extends AsyncTask<Object, Void, Object> {
	
	/** The activity. */
	private ViewMain activity;
	
	/**
	 * Instantiates a new reload task.
	 *
	 * @param activity the activity
	 */
	ReloadTask(final ViewMain activity) {
		super();
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		if (null != activity.loader) {
			activity.loader.syncContacts(activity);
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Object result) {
		try {
			if (null != activity.loader && activity.loader.synced) {
				activity.loadItems();
				activity.adapter.notifyDataSetChanged();
			}
			ViewMain.clearLoader(activity);
			// The order differs from RefreshTask: progress is dismissed before updateInviteButton.
			activity.dismissProgress();
			ViewMain.updateInviteButton(activity);
		} catch (Exception ignore) {
		}
		super.onPostExecute(result);
	}
		
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Unlike RefreshTask, the progress indicator is always shown, even when items are already
		// listed.
		ViewMain.showSyncProgress(activity);
	}
}

/*
 * Syncs contacts through the activity's loader on a background thread. On the UI thread it then
 * reloads the list items if the loader reports synced, clears the loader, updates the invite
 * button and dismisses progress.
 */
package com.welrozo.walkietalk.android.view;

import android.os.AsyncTask;

/**
 * The Class RefreshTask.
 */
final class RefreshTask extends AsyncTask<Object, Void, Object> {
	
	/** The activity. */
	private ViewMain activity;
	
	/**
	 * Instantiates a new refresh task.
	 *
	 * @param activity the activity
	 */
	RefreshTask(final ViewMain activity) {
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
		// Any exception in these steps skips the remaining ones, including dismissProgress.
		try {
			if (null != activity.loader && activity.loader.synced) {
				activity.loadItems();
				activity.adapter.notifyDataSetChanged();
			}
			ViewMain.clearLoader(activity);
			ViewMain.updateInviteButton(activity);
			activity.dismissProgress();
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
		// A progress indicator appears only when the list is empty, so refreshing over existing
		// rows shows none.
		if (activity.items.size() == 0) {
			ViewMain.showSyncProgress(activity);
		}
	}
}

/*
 * Connects the application's server connection off the UI thread: doInBackground asks the shared
 * Listener, when one exists, to connect to a resolved fixed host on port 15113, drops any
 * exception and returns null.
 */
package com.welrozo.walkietalk.android.application;

import android.os.AsyncTask;

import com.welrozo.walkietalk.android.settings.ServerManager;

final class ConnectTask extends AsyncTask {
	private UCSApplication app = null;

	ConnectTask(UCSApplication app) { 
		super();
		this.app = app;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}	

	@Override
	protected final Object doInBackground(Object... params) {
		try {
			if (app.connection != null) {
				app.connection.connect(ServerManager.resolveHost("203.0.113.52"), 15113);
			}
		} catch (Exception e) {
		}
		return null;
	}
}

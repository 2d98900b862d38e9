/*
 * Waits half a second on a background thread, then asks ViewReceiveMsg.sendRecordedMessage on the
 * UI thread to send the owner's recording.
 */
package com.welrozo.walkietalk.android.view;

import android.os.AsyncTask;

final class DelayTask extends AsyncTask<Void, Void, Void> {

	private ViewReceiveMsg owner;

	DelayTask(final ViewReceiveMsg receiveView) {
		this.owner = receiveView;
	}
	
	private static Void delay() {
		try {
			// An interruption is swallowed, so the send still follows, possibly sooner than 500
			// ms.
			Thread.sleep(500);
		}
		catch(Exception e) { }
		
		return null;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		return delay();
	}

	@Override
	protected final void onPostExecute(final Void result) {
		ViewReceiveMsg.sendRecordedMessage(owner);

		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}

/*
 * Button callback for the main screen's progress dialog. It acts on activity.progressDialog, not
 * on the DialogInterface passed in, so it always closes whatever dialog that field holds.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Dismisses and clears the progress dialog of the main screen.
 */
final class SyncProgressCancelListener implements DialogInterface.OnClickListener {
	
	/** The activity. */
	private ViewMain activity;
	
	/**
	 * Instantiates a new sync progress cancel listener.
	 *
	 * @param activity the activity
	 */
	SyncProgressCancelListener(final ViewMain activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The null check makes a repeated click harmless. Clearing the field lets other code see
		// that no progress dialog is showing.
		if (null != activity.progressDialog) {
			// If the field was replaced by another dialog before the click, that newer dialog is
			// the one dismissed.
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
	}
}

package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Closes the dialog whose button was clicked.
 */
final class DialogDismissListener2 implements DialogInterface.OnClickListener {
	
	/** The owner. */
	private VoiceMsgHandler owner;
	
	/**
	 * Instantiates a new dialog dismiss listener2.
	 *
	 * @param owner the owner
	 */
	DialogDismissListener2(final VoiceMsgHandler owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses whichever dialog the button belongs to, so one instance can serve any dialog.
		// The owner is not consulted.
		dialog.dismiss();
	}
}

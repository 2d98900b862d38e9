/*
 * Button callback built from a VoiceMsgHandler. The which argument is ignored, so positive,
 * negative and neutral buttons all end the dialog in the same way.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

/**
 * Closes the dialog whose button was clicked.
 */
final class BoxVoiceSendFailDismissListener implements DialogInterface.OnClickListener {
	
	/** The owner. */
	private VoiceMsgHandler owner;
	
	/**
	 * Instantiates a new box voice send fail dismiss listener.
	 *
	 * @param owner the owner
	 */
	BoxVoiceSendFailDismissListener(final VoiceMsgHandler owner) {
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

/*
 * A dialog click handler built with a DeleteAllClickListener. Every button wired to it dismisses
 * the dialog passed to the click and leaves the voice messages untouched.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class BoxVoiceDeleteAllCancelListener implements DialogInterface.OnClickListener {

	private DeleteAllClickListener owner;

	BoxVoiceDeleteAllCancelListener(final DeleteAllClickListener listener) {
		this.owner = listener;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		// Closes the dialog without deleting anything.
		dialog.dismiss();
	}

}

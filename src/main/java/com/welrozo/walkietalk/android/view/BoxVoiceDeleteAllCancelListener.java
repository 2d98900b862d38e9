package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class BoxVoiceDeleteAllCancelListener implements DialogInterface.OnClickListener {

	private DeleteAllClickListener owner;

	BoxVoiceDeleteAllCancelListener(final DeleteAllClickListener adapter) {
		this.owner = adapter;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		// Closes the dialog without deleting anything.
		dialog.dismiss();
	}

}

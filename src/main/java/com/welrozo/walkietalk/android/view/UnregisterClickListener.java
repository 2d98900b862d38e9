/*
 * Stores the clicked dialog so UnregisterTask can dismiss it when done, then starts a new task on
 * each click.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class UnregisterClickListener implements DialogInterface.OnClickListener {

	final DeleteAccountClickListener owner;
	
	/**
	 * Null until the first click.
	 */
	DialogInterface dialog;
	UnregisterClickListener(DeleteAccountClickListener owner) {
		this.owner = owner;
		this.dialog = null;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialog = dialog;
		new UnregisterTask(this).execute();
	}
}

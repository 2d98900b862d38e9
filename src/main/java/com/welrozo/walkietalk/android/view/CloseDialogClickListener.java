/*
 * Dialog button handler that dismisses the dialog whose button was clicked, for any button index.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class CloseDialogClickListener implements DialogInterface.OnClickListener {

	private ViewGroupDeleteAllListener owner;
	CloseDialogClickListener(ViewGroupDeleteAllListener owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}

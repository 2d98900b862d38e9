/*
 * Dialog button handler that dismisses the clicked dialog, after checking that the dialog is not
 * null, for any button.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class SafeDismissClickListener implements DialogInterface.OnClickListener {
	private DeleteAllConfirmListener owner;
	SafeDismissClickListener(DeleteAllConfirmListener owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(dialog!=null){
			dialog.dismiss();
		}
	}

}

/*
 * Dialog button handler with an empty onClick; AlertDialog buttons still close the dialog on their
 * own.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener{

	private DeleteAccountClickListener owner;
	EmptyDialogClickListener(DeleteAccountClickListener owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}


}

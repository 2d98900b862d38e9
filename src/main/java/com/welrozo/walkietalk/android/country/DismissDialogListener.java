/*
 * Dialog button handler that dismisses its dialog whichever button was pressed.
 */
package com.welrozo.walkietalk.android.country;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface a_dialog, int a_which) {
		a_dialog.dismiss();
	}
}

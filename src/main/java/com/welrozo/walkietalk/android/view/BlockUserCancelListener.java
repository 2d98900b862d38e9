/*
 * Closes the popup that owns the block-user prompt, reached through the listener's owner, and
 * leaves the dialog argument untouched.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class BlockUserCancelListener implements android.content.DialogInterface.OnClickListener
{
	private BlockUserClickListener listener;

	BlockUserCancelListener(BlockUserClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Dismisses listener.owner whichever button was pressed, since `which` is not checked.
		listener.owner.dismiss();
	}
}

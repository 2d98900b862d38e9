/*
 * Handles the confirm button by registering the owner's user through
 * NotifyWebService.setAlarmItem. On success it notifies ViewMain with a type-113 ViewMessage
 * carrying the userId and closes popupBase.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

import com.welrozo.walkietalk.android.notify.NotifyResponse;
import com.welrozo.walkietalk.android.notify.NotifyWebService;
import com.welrozo.walkietalk.android.message.ViewMessage;

final class BlockUserConfirmListener implements android.content.DialogInterface.OnClickListener
{
	private BlockUserClickListener listener;

	BlockUserConfirmListener(BlockUserClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// The web request is made directly inside the dialog click callback.
		NotifyWebService webService = new NotifyWebService();

		// The alarm payload is the owner's userId and userName joined by ProfilePopup.TAB.
		String alarm = listener.owner.userId + ProfilePopup.TAB + listener.owner.userName;
		
		NotifyResponse response = webService.setAlarmItem(alarm);
		// Only a non-null, successful response posts 113 with the userId and closes the popup. On
		// failure the popup stays open.
		if (response != null && response.getResult()) {
			ViewMain.postMessage(ViewMessage.create(113, listener.owner.userId));
			// popupBase is dismissed rather than the dialog argument, so the whole popup closes
			// together with the prompt.
			listener.owner.popupBase.dismiss();
		}
	}
}

/*
 * Handles frames for message type 33, which act on entries in the connection watcher's outgoing
 * queue. Subtype 35 marks the watcher dirty, and 36 completes the item whose key is in buffer 0.
 * Subtype 37 removes that item, sets the user from buffer 1 to status "2" in the database, then
 * tells all views about the user and posts the call data to the main view.
 */
package com.welrozo.walkietalk.android.b.account;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.connection.FrameCodec;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.view.UCSView;
import com.welrozo.walkietalk.android.view.ViewMain;

public final class MessageHandler
{
	private UCSApplication app = null;
	
	public MessageHandler()
	{
		app = UCSApplication.getInstance();
	}
	
	public final void handleMessage(FrameCodec codec)
	{
		switch (codec.getSubType())
		{
			case 35:
				
				app.connection.getWatcher().markDirty();
				
				break;
				
			case 36:
			{
				String itemKey = FrameCodec.decodeAscii(codec.getBuffer(0));
				
				app.connection.getWatcher().completeItem(itemKey);
			}
			
			break;
			
			case 37:
			{
				String itemKey = FrameCodec.decodeAscii(codec.getBuffer(0));
				String user = FrameCodec.decodeAscii(codec.getBuffer(1));
				// Buffer 2 is skipped; the call data comes from buffer 3.
				String calldata = FrameCodec.decodeAscii(codec.getBuffer(3));
				
				app.connection.getWatcher().removeItem(itemKey);
				
				UCSApplication.getInstance().getDatabase().setStatus(user, "2");
				
				// Fire event
				UCSView.dispatchToAll(ViewMessage.create(103, user));
				
				// Fire event
				ViewMain.postMessage(ViewMessage.create(115, calldata));
			}
			
			break;
		}
	}
}

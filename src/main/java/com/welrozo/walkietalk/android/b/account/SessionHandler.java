/*
 * Handles frames for message type 23. Only subtype 26 acts: it restarts the application and then
 * sends message 33 to the register view, and every other subtype is ignored.
 */
package com.welrozo.walkietalk.android.b.account;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.connection.FrameCodec;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.view.ViewRegister;

public final class SessionHandler
{
	private UCSApplication app = null;
	
	public SessionHandler()
	{
		app = UCSApplication.getInstance();
	}
	
	public final void handleMessage(FrameCodec codec)
	{
		switch (codec.getSubType())
		{
			case 26:
				
				// Fire event
				app.restart();
				ViewRegister.dispatch(ViewMessage.create(33, null));
				
				break;
		}
	}
}

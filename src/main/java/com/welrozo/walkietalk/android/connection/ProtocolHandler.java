/*
 * Android Handler that routes decoded frames to per-type handlers by Message.what: 23 session, 31
 * account, 32 server event, 33 message queue and 53 received messages. Each handler is created
 * once with this object, so every frame of a type goes through the same instance on this handler's
 * thread. For these codes msg.obj must be a FrameCodec, and other codes are ignored.
 */
package com.welrozo.walkietalk.android.connection;

import android.os.Handler;
import android.os.Message;

import com.welrozo.walkietalk.android.e.event.EventType;
import com.welrozo.walkietalk.android.e.event.EventTypeMap;
import com.welrozo.walkietalk.android.b.account.AccountHandler;
import com.welrozo.walkietalk.android.b.account.MessageHandler;
import com.welrozo.walkietalk.android.b.account.ReceiveMessageHandler;
import com.welrozo.walkietalk.android.b.account.ServerEventHandler;
import com.welrozo.walkietalk.android.b.account.SessionHandler;

public final class ProtocolHandler extends Handler
{
	private AccountHandler        accountHandler = new AccountHandler();
	private SessionHandler        sessionHandler = new SessionHandler();
	private ServerEventHandler    serverEventHandler = new ServerEventHandler();
	private MessageHandler        messageHandler = new MessageHandler();
	private ReceiveMessageHandler receiveMessageHandler = new ReceiveMessageHandler();
	
	@Override
	public final void handleMessage(Message msg)
	{
		// Runs for every message before the switch, whatever its code.
		EventTypeMap.mapEvent(EventType.ULException);
		
		switch (msg.what)
		{
			case 23:
				
				// Session Handler
				sessionHandler.handleMessage((FrameCodec)msg.obj);
				
				break;
				
			case 31:
				
				// Account Handler
				accountHandler.handleMessage((FrameCodec)msg.obj);
				
				break;
				
			case 32:
				
				// Server Event Handler
				serverEventHandler.handle((FrameCodec)msg.obj);
				
				break;
				
			case 33:
				
				// Message Handler
				messageHandler.handleMessage((FrameCodec)msg.obj);
				
				break;
				
			case 53:
				
				// Receive Message Handler
				receiveMessageHandler.handle((FrameCodec)msg.obj);
				
				break;
		}
	}
}

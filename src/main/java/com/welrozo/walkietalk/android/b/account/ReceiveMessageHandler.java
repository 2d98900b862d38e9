package com.welrozo.walkietalk.android.b.account;

import android.content.Intent;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.connection.FrameCodec;
import com.welrozo.walkietalk.android.connection.Packet;
import com.welrozo.walkietalk.android.country.NotificationHelper;
import com.welrozo.walkietalk.android.country.SoundPlayer;
import com.welrozo.walkietalk.android.country.TimeFormatter;
import com.welrozo.walkietalk.android.country.VibrateHelper;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.media.MessageItem;
import com.welrozo.walkietalk.android.contacts.RosterEntry;
import com.welrozo.walkietalk.android.view.UCSView;
import com.welrozo.walkietalk.android.view.ViewBoxVoiceMsg;
import com.welrozo.walkietalk.android.view.ViewMain;
import com.welrozo.walkietalk.android.view.ViewReceiveMsg;

/**
 * Handles incoming message and delivery report frames. The app instance is taken at construction,
 * so it is null if built before onCreate().
 */
public final class ReceiveMessageHandler {

	private UCSApplication app = null;
	
	public ReceiveMessageHandler() {
		app = UCSApplication.getInstance();
	}
	
	@SuppressWarnings({ "deprecation", "unchecked" })
	public final void handle(FrameCodec frame) {
		switch (frame.getSubType()) {
		// Both subtypes share one layout of buffers 0 to 10.
		case (byte)0x2b:
		case (byte)0x35:
			{
			MessageItem  msg = new MessageItem();
			msg.messageId  = FrameCodec.decodeAscii(frame.getBuffer(0));
			msg.receiverId = FrameCodec.decodeAscii(frame.getBuffer(1));
			msg.senderId   = FrameCodec.decodeAscii(frame.getBuffer(2));			
			msg.fileName   = FrameCodec.decodeAscii(frame.getBuffer(3));
			msg.timeText   = FrameCodec.decodeAscii(frame.getBuffer(4));
			// An unparseable time leaves time unset; timeText is still stored.
			try {
				msg.time = TimeFormatter.dateTimeFormat.parse(msg.timeText);
			}
			catch (Exception ex) {
			}
			msg.duration   = FrameCodec.decodeAscii(frame.getBuffer(5));
			msg.device     = FrameCodec.decodeAscii(frame.getBuffer(6));
			msg.receiverName= FrameCodec.decodeUtf8 (frame.getBuffer(7));
			// Name lookup order is roster entry, then the database, then buffer 8. unknownSender
			// is set only when neither local source knows the sender.
			RosterEntry item = app.getRoster().findEntry(msg.senderId);
			if (item != null) {
				msg.senderName = item.name;
			}
			else {
				String contactName = app.getDatabase().getContactName(msg.senderId);
				if (!contactName.equals("")) {
					msg.senderName = contactName;
				}
				else {
					msg.unknownSender = true;
					String senderName = FrameCodec.decodeUtf8(frame.getBuffer(8));
					if (!senderName.equals("")) {
						msg.senderName = senderName;
					}
					else {
						msg.senderName = "";
					}
				}
				
			}
			msg.serverName = FrameCodec.decodeAscii(frame.getBuffer(9));
			msg.remoteDir  = FrameCodec.decodeAscii(frame.getBuffer(10));
			msg.status = 0;
			// acknowledge the message to the server.
			UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte)0x35, (byte)0x2d, msg.senderId, msg.messageId, "3", app.getMemberInfo().userId));
			// determine main view state
			boolean processState = UCSView.noViewInForeground();
			// An open talk session or an active recording counts as talking and blocks the popup
			// path.
			boolean talkSession  = false;
			// set talk session state
			ViewMain mainView = (ViewMain)UCSView.findView(ViewMain.class);
			if (mainView != null) {
				talkSession = mainView.isRecording();
			}
			// check recording state
			ViewBoxVoiceMsg voiceView = (ViewBoxVoiceMsg)UCSView.findView(ViewBoxVoiceMsg.class);
			if (voiceView != null) {
				// Playback or recording is stopped whenever the voice box view exists, whichever
				// branch follows.
				talkSession |= voiceView.isRecording();
				// stop play/record
				voiceView.stopIfPlaying();
			}
			// set foreground flag if talking.
			if (talkSession) {
				// Cleared when ViewReceiveMsg is created.
				ViewReceiveMsg.inForeground = true;
			}
			// check auto popup dialog show state
			if (ViewReceiveMsg.isPopupShown()) {
				// play notification beep and vibration 
				SoundPlayer.playReceive();
				// With the popup already shown, this beep plays and the else branch below also
				// runs, so vibration can fire twice.
				VibrateHelper.vibrate();
			}
			// popup dialog if auto popup dialog is not shown, the app is in foreground and no talking.
			if (!ViewReceiveMsg.isPopupShown() && !processState && !talkSession) {
				// play notification beep and vibration
				SoundPlayer.playReceive();
				VibrateHelper.vibrate();
				// set new message status.
				msg.readState = 0;									
				// mark auto popup dialog is shown.
				ViewReceiveMsg.markPopupShown();
				// clear received message list.
				ViewReceiveMsg.clearReceivedItems();
				// add to received list
				ViewReceiveMsg.addReceivedItem(msg);
				// store in database.
				app.getDatabase().saveMessage(msg.messageId, msg.receiverId,
						                               msg.senderId, msg.fileName, 
						                               msg.timeText, msg.duration, msg.device,
						                               "3", msg.receiverName, msg.senderName, msg.serverName,
						                               msg.remoteDir);
				// show notification in status bar
				NotificationHelper.showIncomingMessage("1472\uc6cc\ud0a4\ud1a1", 
						                               "\uc74c\uc131\uba54\uc2dc\uc9c0 \uc218\uc2e0 : " + msg.senderName);				
				// open the receive view from the main view if opened
				UCSView view = UCSView.findView(ViewMain.class);
				// The receive view is opened only from the main view, with openMode set to 0
				// before the start.
				if (view != null) {
					ViewReceiveMsg.openMode = 0;
					Intent intent = new Intent(view, ViewReceiveMsg.class);
					view.startActivity(intent);
				}
				ViewMain.addRecentNumber(msg.senderId);
			}
			else {
				// if main view is in background, show notification in status bar.
				if (processState && UCSApplication.getInstance().getSession().isNotifyMsgEnabled()) {
					// vibration
					VibrateHelper.vibrate();
					// get user name and show notification.
					String userName = msg.senderId;
					// This name is used only for the notification; msg.senderName keeps the value
					// chosen above.
					RosterEntry ci = app.getRoster().findEntry(msg.senderId);
					if (ci != null) {
						userName = ci.name;
					}
					else {
						userName = app.getDatabase().getContactName(msg.senderId);
						if (userName.equals("")) {
							userName = msg.senderId;
							msg.unknownSender = true;
						}
					}
					NotificationHelper.notifyVoiceMessage(userName, msg);
				}
				// data handling
				ViewReceiveMsg.addReceivedItem(msg);
				// Posted after the item is added to the received list.
				ViewReceiveMsg.dispatchMessage(ViewMessage.create(18, null));
				// The popup blinks its received-message header for the new item (case 21).
				ViewReceiveMsg.dispatchMessage(ViewMessage.create(21, null));
				// store in database.
				msg.readState = 0;
				app.getDatabase().saveMessage(msg.messageId, msg.receiverId,
                                                       msg.senderId, msg.fileName, 
                                                       msg.timeText, msg.duration, msg.device,
                                                       "3", msg.receiverName, msg.senderName, msg.serverName,
                                                       msg.remoteDir);
				ViewMain.addRecentNumber(msg.senderId);
			}
			// notify the voice box view if opened.
			if (UCSView.findView(ViewBoxVoiceMsg.class) != null) {
				// Posted to the voice box view only when it exists, after either branch has stored
				// the message.
				ViewBoxVoiceMsg.postMessage(ViewMessage.create(26, null));
			}
			}
			break;
		case (byte)0x4c:
			{
			// Buffer 0 is the id acknowledged back to the server; buffer 1 selects the sent
			// message whose status becomes "2".
			String messageId = FrameCodec.decodeAscii(frame.getBuffer(0));
			String sentMessageId = FrameCodec.decodeAscii(frame.getBuffer(1));
			// acknowledge the delivery report.
			FrameCodec.sendRequest(app.connection, (byte)0x3c, messageId);
			// update the status of the sent message.
			UCSApplication.getInstance().getDatabase().setStatus(sentMessageId, "2");
			}
			break;
		}
	}
}

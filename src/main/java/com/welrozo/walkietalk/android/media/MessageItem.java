package com.welrozo.walkietalk.android.media;

import java.util.Date;

/**
 * One voice message, sent or received: a row of the message table (TalkDatabase.loadMessages) or
 * a 53/43 frame (ReceiveMessageHandler). The string fields follow the 11 parts of that frame.
 */
public final class MessageItem
{
	/** Part 0: the message key, unique per message; also the Packet name of its 53/43. */
	public String messageId = "";
	/** Part 1: the id of the user or group the message went to. */
	public String receiverId = "";
	/** Part 2: the id of the user who recorded it. */
	public String senderId = "";
	/** Part 3: the name of the .spx file on the file server, e.g. "uid_20240101120000.spx". */
	public String fileName = "";
	/** Part 4: when it was sent, as yyyyMMddHHmmss. */
	public String timeText = "";
	/** Part 5: the length in seconds, as text. */
	public String duration = "";
	/** Part 6: the sending client's kind, "ANDROID". */
	public String device = "";
	/** Part 7: the receiver's display name. */
	public String receiverName = "";
	/** Part 8: the sender's display name. */
	public String senderName = "";
	/** Part 9: the name of the file server holding the file (a ServerManager entry). */
	public String serverName = "";
	/** Part 10: the folder of the file on that server, e.g. "record\\20240101". */
	public String remoteDir = "";
	/** timeText as a date; null when it did not parse. */
	public Date time = null;
	/** 0 received, 1 sent. */
	public int direction = 0;
	/** The stored status. Sent: 0 sending, 1 sent, 2 delivered. Received: 3 stored, 4 download failed. */
	public int status = 0;
	/** A received message: 1 once played, 0 not yet. */
	public int readState = 0;
	/** Ticked in the voice box list for deletion. */
	public boolean checked = false;
	/** The sender is in neither the roster nor the database, so adding it is offered. */
	public boolean unknownSender = false;
}

/*
 * Wraps one SQLiteDatabase per user. open must run before any other method, since each of them
 * uses db directly. Message rows are read back by column position, so the column order in the
 * CREATE statement, saveMessage and loadMessages must stay aligned. Main-list counters come from
 * COUNT queries over the message table and are cached on each ChatListItem.
 */
package com.welrozo.walkietalk.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.country.TimeFormatter;
import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.media.ContactData;
import com.welrozo.walkietalk.android.media.MessageItem;
import com.welrozo.walkietalk.android.view.ViewUserItemHolder;

import java.io.File;
import java.util.ArrayList;

/**
 * The logged-in user's store, the file "<userId>.db" in the app's files folder: the voice
 * messages sent and received, the address-book contacts, and the notices closed for good.
 */
public class TalkDatabase
{
	public SQLiteDatabase db = null;

	public void open(String userId)
	{
		// Closing first means a second open never leaves the earlier database open.
		close();
		db = SQLiteDatabase.openOrCreateDatabase(new File(UCSApplication.getInstance().getFilesDir(), userId + ".db"), null);
		// The message columns follow the 11 parts of a 53/43 frame, then the read state.
		db.execSQL("CREATE TABLE IF NOT EXISTS message (msg_id TEXT PRIMARY KEY, receiver_id TEXT, sender_id TEXT,"
				+ " file_name TEXT, time TEXT, duration TEXT, device TEXT, status TEXT, receiver_name TEXT, sender_name TEXT,"
				+ " server TEXT, dir TEXT, read_state INTEGER DEFAULT 0)");
		// status holds the contact's last-activity time, which orders the main list.
		db.execSQL("CREATE TABLE IF NOT EXISTS contact (contact_id TEXT PRIMARY KEY, name TEXT, owner_id TEXT,"
				+ " photo_key TEXT, memo TEXT, status TEXT)");
		// closed_notify holds only keys; the presence of a row marks that notice as closed.
		db.execSQL("CREATE TABLE IF NOT EXISTS closed_notify (notify_key INTEGER PRIMARY KEY)");
	}

	public void close()
	{
		if (db != null)
			db.close();
		db = null;
	}

	public void saveMessage(String msgId, String receiverId, String senderId, String fileName, String time, String duration,
			String device, String status, String receiverName, String senderName, String serverName, String remoteDir)
	{
		// INSERT OR REPLACE makes a repeated msg_id overwrite the old row. Because read_state is
		// not listed, a replaced row goes back to the default 0.
		db.execSQL("INSERT OR REPLACE INTO message (msg_id, receiver_id, sender_id, file_name, time, duration, device, status,"
				+ " receiver_name, sender_name, server, dir) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] {msgId, receiverId,
				senderId, fileName, time, duration, device, status, receiverName, senderName, serverName, remoteDir});
	}

	/**
	 * Mode 0 fills list with the messages to and from contactId, mode 1 with every received message
	 * not yet played; oldest first.
	 */
	public void loadMessages(ArrayList<MessageItem> list, int mode, String contactId)
	{
		String me = UCSApplication.getInstance().getMemberInfo().userId;
		// Mode 0 matches either column because contactId may be the receiver or the sender, and
		// any mode other than 0 takes the unread query. ORDER BY time sorts yyyyMMddHHmmss text,
		// which also sorts chronologically.
		Cursor c = mode == 0
				? db.rawQuery("SELECT * FROM message WHERE receiver_id = ? OR sender_id = ? ORDER BY time", new String[] {contactId, contactId})
				: db.rawQuery("SELECT * FROM message WHERE sender_id <> ? AND read_state = 0 ORDER BY time", new String[] {me});
		list.clear();
		while (c.moveToNext())
		{
			MessageItem item = new MessageItem();
			item.messageId = c.getString(0);
			item.receiverId = c.getString(1);
			item.senderId = c.getString(2);
			item.fileName = c.getString(3);
			item.timeText = c.getString(4);
			item.duration = c.getString(5);
			item.device = c.getString(6);
			item.status = Integer.parseInt(c.getString(7));
			item.receiverName = c.getString(8);
			item.senderName = c.getString(9);
			item.serverName = c.getString(10);
			item.remoteDir = c.getString(11);
			item.readState = c.getInt(12);
			// direction is not stored: a row sent by the logged-in user gets 1, and every other
			// row gets 0.
			item.direction = item.senderId.equals(me) ? 1 : 0;
			try
			{
				// A time that fails to parse leaves item.time null, and the row is still added.
				item.time = TimeFormatter.dateTimeFormat.parse(item.timeText);
			}
			catch (Exception ex)
			{
			}
			list.add(item);
		}
		c.close();
	}

	public void setStatus(String msgId, String status)
	{
		db.execSQL("UPDATE message SET status = ? WHERE msg_id = ?", new Object[] {status, msgId});
	}

	/** Moves a message to a new key, for its resend under that key. */
	public void setMessageStatus(String oldMsgId, String newMsgId, String status)
	{
		// The row keeps its other columns under the new key; if newMsgId already exists, the
		// primary-key constraint makes the UPDATE fail.
		db.execSQL("UPDATE message SET msg_id = ?, status = ? WHERE msg_id = ?", new Object[] {newMsgId, status, oldMsgId});
	}

	/** Sets a message's status and read state; the other values are the record's own. */
	public void updateRecord(String msgId, String receiverId, String senderId, String fileName, String time, String duration,
			String device, String status, String receiverName, String senderName, int readState)
	{
		db.execSQL("UPDATE message SET status = ?, read_state = ? WHERE msg_id = ?", new Object[] {status, readState, msgId});
	}

	public boolean deleteMessage(MessageItem item)
	{
		// True only when a row with that key existed and was removed.
		return db.delete("message", "msg_id = ?", new String[] {item.messageId}) > 0;
	}

	public void deleteAll()
	{
		db.execSQL("DELETE FROM message");
	}

	public boolean hasUnreadMessages()
	{
		// Received means the sender is not the logged-in user, and unread means read_state is
		// still 0; this is the same test as mode 1 of loadMessages.
		return count("sender_id <> ? AND read_state = 0", UCSApplication.getInstance().getMemberInfo().userId) > 0;
	}

	/**
	 * Reads the counters a user row shows from the messages with item's user and keeps them on the
	 * item (countersCached), where the adapter shows them.
	 */
	public void bindUserItem(ViewUserItemHolder holder, ChatListItem item)
	{
		// messageCount counts only messages received from the peer, newMessageCount the unplayed
		// ones among them, and hasRecent tells whether anything was sent to the peer.
		item.messageCount = count("sender_id = ?", item.peerId);
		item.newMessageCount = count("sender_id = ? AND read_state = 0", item.peerId);
		item.hasRecent = count("receiver_id = ?", item.peerId) > 0;
		// A sent message still at status 0 was never acknowledged by the server.
		Cursor c = db.rawQuery("SELECT status FROM message WHERE receiver_id = ? ORDER BY time DESC LIMIT 1", new String[] {item.peerId});
		// moveToFirst is false when nothing was ever sent to the peer, which leaves sendFailed
		// false; otherwise only the newest row by time decides.
		item.sendFailed = c.moveToFirst() && c.getString(0).equals("0");
		c.close();
		item.countersCached = true;
	}

	private int count(String where, String arg)
	{
		// where is pasted into the SQL text and must hold exactly one ? for arg. COUNT(*) always
		// returns one row, so the unchecked moveToFirst always lands on it.
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM message WHERE " + where, new String[] {arg});
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	public void updateTimestamp(String contactId, String time)
	{
		db.execSQL("UPDATE contact SET status = ? WHERE contact_id = ?", new Object[] {time, contactId});
	}

	public void insertContact(String contactId, String name, String ownerId, String photoKey, String memo, String status)
	{
		db.execSQL("INSERT OR REPLACE INTO contact VALUES (?,?,?,?,?,?)", new Object[] {contactId, name, ownerId, photoKey, memo, status});
	}

	/** Stores a favorite's name, photo key and memo, adding the contact when it is new. */
	public void updateContact(String contactId, String name, String ownerId, String photoKey, String memo)
	{
		// When the row already exists, the UPDATE leaves its owner_id and status (the
		// last-activity time) as they were; a new row starts with an empty status.
		db.execSQL("INSERT OR IGNORE INTO contact VALUES (?,?,?,'','','')", new Object[] {contactId, name, ownerId});
		db.execSQL("UPDATE contact SET name = ?, photo_key = ?, memo = ? WHERE contact_id = ?", new Object[] {name, photoKey, memo, contactId});
	}

	public void deleteContact(String contactId)
	{
		db.delete("contact", "contact_id = ?", new String[] {contactId});
	}

	public void deleteAllContacts()
	{
		db.execSQL("DELETE FROM contact");
	}

	/** Fills RosterManager.getContacts() with ownerId's contacts, each a friend (type 1). */
	public void loadContacts(String ownerId)
	{
		// Rows are appended and the list is not cleared here, so loading twice adds each contact
		// twice.
		ArrayList contacts = UCSApplication.getInstance().getRoster().getContacts();
		Cursor c = db.rawQuery("SELECT contact_id, name, photo_key, memo, status FROM contact WHERE owner_id = ?", new String[] {ownerId});
		while (c.moveToNext())
		{
			ContactData data = new ContactData();
			data.type = 1;
			data.peerId = c.getString(0);
			data.name = c.getString(1);
			data.photoKey = c.getString(2);
			data.memo = c.getString(3);
			data.sortKey = c.getString(4);
			contacts.add(data);
		}
		c.close();
	}

	public String getContactName(String contactId)
	{
		Cursor c = db.rawQuery("SELECT name FROM contact WHERE contact_id = ?", new String[] {contactId});
		// An unknown id gives "" rather than null.
		String name = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		return name;
	}

	public boolean isClosedNotify(int noticeKey)
	{
		// The key is bound as text, but the INTEGER PRIMARY KEY column gives the comparison
		// numeric affinity, so it matches the integer stored by setClosedNotify.
		Cursor c = db.rawQuery("SELECT 1 FROM closed_notify WHERE notify_key = ?", new String[] {String.valueOf(noticeKey)});
		boolean closed = c.moveToFirst();
		c.close();
		return closed;
	}

	public void setClosedNotify(int noticeKey)
	{
		// OR IGNORE turns closing the same notice a second time into a no-op.
		db.execSQL("INSERT OR IGNORE INTO closed_notify VALUES (?)", new Object[] {noticeKey});
	}
}

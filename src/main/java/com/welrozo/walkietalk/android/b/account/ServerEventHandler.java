/*
 * Applies server notification frames to the running application. handle switches on the frame's
 * subtype byte and copies decoded buffers into member info, the roster, favorites, contact
 * categories, the session's server list and the connection holder. List transfers arrive as
 * several frames whose buffer 0 holds a stage string: STX to reset, DATA for each record and ETX
 * to finish. Several ETX branches queue the next request packet on the connection's watcher, so
 * those loads follow one another. Many branches then map ULEvent through EventTypeMap; the status,
 * profile, photo, server-list and push branches do not.
 */
package com.welrozo.walkietalk.android.b.account;

import android.app.PendingIntent;
import android.content.Intent;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.connection.FrameCodec;
import com.welrozo.walkietalk.android.connection.Packet;
import com.welrozo.walkietalk.android.country.NumberParser;
import com.welrozo.walkietalk.android.e.event.EventType;
import com.welrozo.walkietalk.android.e.event.EventTypeMap;
import com.welrozo.walkietalk.android.member.MemberInfo;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.contacts.RosterEntry;
import com.welrozo.walkietalk.android.contacts.ContactGroup;
import com.welrozo.walkietalk.android.contacts.RosterGroup;
import com.welrozo.walkietalk.android.contacts.RosterItem;
import com.welrozo.walkietalk.android.contacts.RosterManager;
import com.welrozo.walkietalk.android.contacts.UserType;
import com.welrozo.walkietalk.android.view.UCSView;
import com.welrozo.walkietalk.android.view.ViewMain;

public final class ServerEventHandler {
	
	/**
	 * Captured when the handler is constructed, so a handler built before UCSApplication.onCreate
	 * keeps a null reference.
	 */
	private UCSApplication app = null;

	public ServerEventHandler() {
		app = UCSApplication.getInstance();
	}

	/**
	 * Subtypes with no matching case fall through the switch and change nothing.
	 */
	public final void handle(FrameCodec frame) {
		switch (frame.getSubType()) {
		// own member info
		case 22:
			{
			// update own member info
			MemberInfo mi = app.getMemberInfo();
			// The frame updates member info only when buffer 0 equals the stored own userId. A
			// null or different id leaves member info as it is, though the event below is still
			// mapped.
			if (mi != null && mi.userId != null && mi.userId.equals(FrameCodec.decodeAscii(frame.getBuffer(0)))) {
				mi.userName = FrameCodec.decodeUtf8(frame.getBuffer(1));
				mi.mobilePhone = FrameCodec.decodeAscii(frame.getBuffer(3));
				mi.status = FrameCodec.decodeAscii(frame.getBuffer(4));
				mi.statusMessage = FrameCodec.decodeUtf8(frame.getBuffer(5));
				mi.avatarUrl = FrameCodec.decodeAscii(frame.getBuffer(7));
				mi.address = FrameCodec.decodeAscii(frame.getBuffer(11));
			}
			EventTypeMap.mapEvent(EventType.ULEvent);
			}
			break;
		// group list		
		case (byte)24: 
			{
			String stage = FrameCodec.decodeAscii(frame.getBuffer(0));				
			if (stage.equals("STX")) {
				// Group "0" is added once at STX. DATA adds a group not yet known (each login sends
				// the list again); ADD appends as received and posts message 13 to the main view.
				if (app.getRoster().findGroup("0") == null) {
					RosterGroup ci = new RosterGroup();
					ci.groupId = "0";
					ci.groupName = "";
					app.getRoster().addGroup(ci);
				}
				EventTypeMap.mapEvent(EventType.ULEvent);				
			}
			else if (stage.equals("DATA")) {
				RosterGroup ci = new RosterGroup();
				ci.groupId = FrameCodec.decodeAscii(frame.getBuffer(1));
				ci.groupName = FrameCodec.decodeUtf8(frame.getBuffer(2));
				// A DATA record whose groupId is already known is dropped, so a resent list adds
				// no duplicates.
				if (app.getRoster().findGroup(ci.groupId) == null)
					app.getRoster().getGroups().add(ci);
				EventTypeMap.mapEvent(EventType.ULEvent);
			}
			else if (stage.equals("ETX")) {
				// Asks for the next list once the groups are complete. This dereferences
				// connection, so a frame arriving with no Listener throws here.
				UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte)0x20, (byte)0x19, new String [] {app.getMemberInfo().userId}));
				EventTypeMap.mapEvent(EventType.ULEvent);
			}
			else if (stage.equals("ADD")) {
				RosterGroup ci = new RosterGroup();
				ci.groupId = FrameCodec.decodeAscii(frame.getBuffer(1));
				ci.groupName = FrameCodec.decodeUtf8(frame.getBuffer(2));
				app.getRoster().getGroups().add(ci);
				ViewMain.postMessage(ViewMessage.create(13, ci));
				EventTypeMap.mapEvent(EventType.ULEvent);
			}
			else if (stage.equals("DELETE")) {
				String name = FrameCodec.decodeAscii(frame.getBuffer(1));
				// Buffer 1 holds the group id. Message 16 is posted only when removeGroup reports
				// that a group was removed.
				if (app.getRoster().removeGroup(name)) {
					ViewMain.postMessage(ViewMessage.create(16, name));
				}
				EventTypeMap.mapEvent(EventType.ULEvent);
			}
			}
			break;
		// user favorites
		case (byte)27:
			{
			String stage = FrameCodec.decodeAscii(frame.getBuffer(0));				
			if (stage.equals("STX")) {
				// Only the favorites list is emptied; roster entries from an earlier load stay and
				// make later DATA records take the known-number path.
				app.getRoster().getFavorites().clear();
			} else if (stage.equals("DATA")) {
				// Field order in a DATA record: type in 1, number in 2, name in 3, photo key in 4
				// and memo in 5.
				String number = FrameCodec.decodeAscii(frame.getBuffer(2));
				String type = FrameCodec.decodeAscii(frame.getBuffer(1));
				// A new number goes into the roster, favorites and database. A known number is
				// replaced in the roster only when its type is not "0", and favorites are left as
				// they are.
				if (app.getRoster().findEntry(number) == null) {
					RosterEntry ci = new RosterEntry();
					ci.groupId = type;
					ci.contactId = number;
					ci.text = "";
					ci.pinned = false;
					ci.name = FrameCodec.decodeUtf8(frame.getBuffer(3));
					ci.unreadCount = 0;
					ci.lastTime = "";
					ci.extra = "";
					ci.photoKey = FrameCodec.decodeAscii(frame.getBuffer(4));
					ci.memo = FrameCodec.decodeUtf8(frame.getBuffer(5));
					ci.hidden = false;
					app.getRoster().addEntry(ci);
					app.getRoster().getFavorites().add(ci);					
					// Stored under the session's user id, which at this point may still be the
					// empty string set in onCreate until ETX copies the real id.
					app.getDatabase().updateContact(ci.contactId, ci.name, app.getSession().getUserCredentials().getUserId(), ci.photoKey, ci.memo);
				} else if (!type.equals("0")) {
					RosterEntry ci = new RosterEntry();
					ci.groupId = type;
					ci.contactId = number;
					ci.text = "";
					ci.pinned = false;
					ci.name = FrameCodec.decodeUtf8(frame.getBuffer(3));
					ci.unreadCount = 0;
					ci.lastTime = "";
					ci.extra = "";
					ci.photoKey = FrameCodec.decodeAscii(frame.getBuffer(4));
					ci.memo = FrameCodec.decodeUtf8(frame.getBuffer(5));
					ci.hidden = false;
					// This path writes nothing to the database, so the stored contact keeps its
					// earlier name, photo key and memo.
					app.getRoster().addEntry(ci);
				}
				EventTypeMap.mapEvent(EventType.ULEvent);				
			}
			else if (stage.equals("ETX")) {
				// From here on, getDatabase opens the database under the logged-in member's id
				// instead of the empty id set at startup.
				app.getSession().getUserCredentials().setUserId(app.getMemberInfo().userId);				
				ViewMain.postMessage(ViewMessage.create(6, null));
				EventTypeMap.mapEvent(EventType.ULEvent);
			}
			}
			break;
		// keep the latest frame
		case (byte)34: 
			// The event is mapped before the frame reference is stored in the session's connection
			// holder for later reads.
			EventTypeMap.mapEvent(EventType.ULEvent);
			app.getSession().getConnectionHolder().frame = frame;
			break;			
		// user status change
		case (byte)42: 
			{
			RosterManager roster = app.getRoster();
			String userId     = FrameCodec.decodeAscii(frame.getBuffer(1));
			// A missing or non-numeric status gives 0, the fallback passed to NumberParser.parse.
			int    status     = NumberParser.parse(FrameCodec.decodeAscii(frame.getBuffer(2)), 0);
			NumberParser.parse(FrameCodec.decodeAscii(frame.getBuffer(3)), 0);
			FrameCodec.decodeAscii(frame.getBuffer(5));			
			roster.setStatus(userId, status);			
			}
			break;
		// user profile
		case (byte)44:
			// No braces here, so roster and userId stay in scope for case 43 below, which
			// assigns them again. Wrapping this case in a block breaks case 43.
			RosterManager roster = app.getRoster();
			String userId     = FrameCodec.decodeAscii(frame.getBuffer(1));
			String name       = FrameCodec.decodeUtf8(frame.getBuffer(2));
			String statusText = FrameCodec.decodeUtf8(frame.getBuffer(3));
			// Buffer 1 is the user id, buffer 2 the UTF-8 name and buffer 3 the UTF-8 status text.
			roster.updateProfile(userId, name, statusText);
			break;
		// user photo	
		case (byte)43: 
			// The variables declared under case 44 are reused here; case 44 always breaks before
			// reaching this point.
			roster = app.getRoster();
			userId = FrameCodec.decodeAscii(frame.getBuffer(1));
			String photoId = FrameCodec.decodeAscii(frame.getBuffer(2));
			roster.updatePhoto(userId, photoId);
			break;	
		// user groups
		case 68:
			{
			String stage = FrameCodec.decodeAscii(frame.getBuffer(0));				
			if (stage.equals("STX")) {
				app.getRoster().clearCategories();				
				EventTypeMap.mapEvent(EventType.ULEvent);				
			}
			else if (stage.equals("DATA")) {
				// Records with an empty buffer 3 are skipped, but the event is still mapped.
				if (FrameCodec.decodeAscii(frame.getBuffer(3)).length() > 0) {
					ContactGroup group = new ContactGroup();
					group.groupId = FrameCodec.decodeAscii(frame.getBuffer(1));
					group.groupName = FrameCodec.decodeUtf8(frame.getBuffer(2));
					group.note = FrameCodec.decodeAscii(frame.getBuffer(3));
					group.alias = FrameCodec.decodeAscii(frame.getBuffer(4));
					app.getRoster().addCategory(group);
				}
				EventTypeMap.mapEvent(EventType.ULEvent);
			}
			else if (stage.equals("ETX")) {
				// Chains the roster item request after the category list, again through the
				// connection's watcher.
				UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte)0x20, (byte)0x45, new String [] {""}));
				EventTypeMap.mapEvent(EventType.ULEvent);
			}
			}
			break;
		// roster items	
		case 70:
			{
			String stage = FrameCodec.decodeAscii(frame.getBuffer(0));				
			if (stage.equals("STX")) {
				EventTypeMap.mapEvent(EventType.ULEvent);				
			}
			else if (stage.equals("DATA")) {
				RosterItem item = new RosterItem();
				// Every item from this list is typed utClassUser, and its device id and passcode
				// are left blank.
				item.contact.type = UserType.utClassUser;
				item.contact.groupKey   = FrameCodec.decodeAscii(frame.getBuffer(1));
				item.contact.deviceId   = "";
				item.contact.passcode   = "";				
				item.contact.contactId  = FrameCodec.decodeAscii(frame.getBuffer(2));
				item.contact.memo       = FrameCodec.decodeUtf8(frame.getBuffer(3));
				item.contact.photoKey      = FrameCodec.decodeAscii(frame.getBuffer(4));
				item.contact.email      = FrameCodec.decodeUtf8(frame.getBuffer(5));
				item.contact.status     = NumberParser.parse(FrameCodec.decodeAscii(frame.getBuffer(7)), 0);
				item.contact.address    = FrameCodec.decodeAscii(frame.getBuffer(8));				
				item.contact.birthday   = FrameCodec.decodeAscii(frame.getBuffer(9));
				item.contact.sex        = FrameCodec.decodeAscii(frame.getBuffer(10));				
				item.contact.avatarUrl  = FrameCodec.decodeUtf8(frame.getBuffer(11));
				item.contact.statusText = FrameCodec.decodeAscii(frame.getBuffer(12));
				item.contact.lastSeen   = FrameCodec.decodeAscii(frame.getBuffer(13));
				item.contact.region     = FrameCodec.decodeUtf8(frame.getBuffer(14));
				// Buffer 15 is stored as the avatar URL and also decides how buffer 16 is read. If
				// buffer 15 is "1", statusText takes buffer 16 whole. Otherwise buffer 16 "a,b,c"
				// splits into statusText "a", lastSeen "b" and region "c". An empty buffer 16
				// splits into one empty string, so statusText becomes "".
				item.avatarUrl = FrameCodec.decodeAscii(frame.getBuffer(15));
				// a single character means one value, otherwise a comma separated list
				if (FrameCodec.decodeAscii(frame.getBuffer(15)).length() == 1) {
					item.statusText = FrameCodec.decodeAscii(frame.getBuffer(16));	
				}
				else {
					String[] statusTemp = FrameCodec.decodeAscii(frame.getBuffer(16)).split(",");
					if (statusTemp.length > 0) item.statusText = statusTemp[0];
					if (statusTemp.length > 1) item.lastSeen = statusTemp[1];
					if (statusTemp.length > 2) item.region = statusTemp[2];
				}
				item.sex          = FrameCodec.decodeUtf8 (frame.getBuffer(17));
				item.signature    = FrameCodec.decodeUtf8(frame.getBuffer(18));
				item.displayName  = FrameCodec.decodeAscii(frame.getBuffer(19));
				// call roster update
				app.getRoster().attachItem(item);
			}
			else if (stage.equals("ETX")) {
				// The item list's ETX queues one more request, closing this chain of list loads.
				UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte)0x31, (byte)0x0a, new String [] {""}));
				EventTypeMap.mapEvent(EventType.ULEvent);
			}
			}
			break;
		// member list	
		case (byte)102:
			{
			String stage = FrameCodec.decodeAscii(frame.getBuffer(0));				
			if (stage.equals("STX")) {
				// STX clears, DATA adds, ETX commits. The two follow-up packets go out only when
				// the commit left loaded set, and the flag is reset first so they are sent once.
				app.getSession().getServerManager().clearServers();
			}
			else if (stage.equals("DATA")) {
				// Each DATA record gives one server entry: id in 1, state in 2 and last time in 3.
				String id       = FrameCodec.decodeAscii(frame.getBuffer(1));
				String state    = FrameCodec.decodeAscii(frame.getBuffer(2));
				String lastTime = FrameCodec.decodeAscii(frame.getBuffer(3));
				app.getSession().getServerManager().addServer(id, state, lastTime);
			}
			else if (stage.equals("ETX")) {
				app.getSession().getServerManager().markUpdated();
				if (app.getSession().getServerManager().loaded) {
					app.getSession().getServerManager().loaded = false;
					UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte)0x35, (byte)0x46, new String [] {""}));
					UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte)0x35, (byte)0x4b, new String [] {""}));
				}
			}
			}
			break;
		// Registers for C2DM push only while the main view exists, because its context creates the
		// PendingIntent and starts the registration service. pushEnabled is set before the request
		// is sent.
		case (byte)0x67:
			UCSView viewMain = UCSView.findView(ViewMain.class);
			if (viewMain != null) {
				UCSApplication.getInstance().pushEnabled = true;
		    	Intent registrationintent = new Intent("com.google.android.c2dm.intent.REGISTER");
		    	registrationintent.setPackage("com.google.android.gsf");
		    	// sets the app name in the intent
		    	registrationintent.putExtra("app", PendingIntent.getBroadcast(viewMain, 0, new Intent(), 0));
		    	registrationintent.putExtra("sender", "push.sender@mail.example");
		    	viewMain.startService(registrationintent);				
			}
			break;
		}
	}
}

/*
 * Keeps the in-memory roster and applies changes to it. Entries are stored either flat or under a
 * RosterGroup, depending on their groupId, while RosterItems are attached under ContactGroup
 * categories. Status, photo and profile changes are written to both entries and items, and photo
 * and profile changes notify ViewMain with a ViewMessage. refresh rebuilds the entries from the
 * contacts list when the session's two user ids differ.
 */
package com.welrozo.walkietalk.android.contacts;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.media.ContactData;
import com.welrozo.walkietalk.android.connection.Packet;
import com.welrozo.walkietalk.android.country.ImageLoader;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.view.UCSView;
import com.welrozo.walkietalk.android.view.ViewMain;

import java.util.ArrayList;

/**
 * Holds the roster in parallel lists: groups of RosterGroup, entries of RosterEntry, categories of
 * ContactGroup and items of RosterItem. Every lookup is a linear scan that stops at the first
 * match.
 */
public final class RosterManager {
	/**
	 * RosterGroup list searched by id or by name; addEntry puts every entry whose group is not "0"
	 * into the matching group's members.
	 */
	private ArrayList groups = new ArrayList();
	/**
	 * Flat RosterEntry list that addEntry fills only with entries whose groupId is "0"; setStatus,
	 * updatePhoto, updateProfile and findEntry scan it by contactId.
	 */
	private ArrayList entries = new ArrayList();
	private ArrayList favorites = new ArrayList();
	private ArrayList contacts = new ArrayList();
	private ArrayList categories = new ArrayList();
	/**
	 * RosterItems added by attachItem; the update methods match them on loginId.
	 */
	private ArrayList items = new ArrayList();

	/**
	 * Matches on the group's groupId, unlike findGroupByName, and returns null when no group
	 * matches.
	 */
	public final RosterGroup findGroup(String groupId) {
		for (int i = 0; i < this.groups.size(); ++i) {
			if ( ((RosterGroup) this.groups.get(i)).groupId
					.equals(groupId))
				return (RosterGroup) this.groups.get(i);
		}
		return null;
	}
	
	public final ArrayList getGroups() {
		return groups;
	}

	/**
	 * Entries of group "0" are appended with no duplicate check, so adding the same contact twice
	 * lists it twice. Any other entry goes into the members of the first group with its groupId,
	 * unless a member already has its contactId; when no group has that id, the entry is dropped
	 * without notice.
	 */
	public final void addEntry(RosterEntry item) {
		if (item.groupId.equals("0")) {
			this.entries.add(item);
		} else {
			RosterGroup group = findGroup(item.groupId);
			if (group != null) {
				boolean found = false;
				for (int i = 0; i < group.members.size(); ++i) {
					if (item.groupId.equals("0"))
						continue;
					if ( ((RosterEntry) group.members
							.get(i)).contactId
							.equals(item.contactId)) {
						found = true;
						break;
					}
				}

				if (found) {
					return;
				}
				group.members.add(item);
			}
		}
	}
	
	public final void addGroup(RosterGroup item) {
		this.groups.add(item);
	}

	public final void addCategory(ContactGroup item) {
		this.categories.add(item);
	}

	/**
	 * An item whose contact.groupKey matches no category is neither stored nor changed. phone and
	 * nickname are each set twice, so their final values are contact.photoKey and
	 * contact.groupKey, not the category's name and id; with groupKey "7" and a category "7",
	 * nickname ends as "7" either way.
	 */
	public final void attachItem(RosterItem item) {
		String groupId = item.contact.groupKey;
		ContactGroup group = null;
		int i = 0;
		while (i < this.categories.size()) {
			if ( ((ContactGroup) this.categories
					.get(i)).groupId
					.equals(groupId)) {
				group = (ContactGroup) this.categories
						.get(i);
				break;
			}
			++i;
		}
		if (group != null) {
			item.phone = group.groupName;
			item.nickname = group.groupId;
			item.loginId = item.contact.contactId;
			item.contactId = item.contact.contactId;
			item.groupName = item.contact.name;
			item.memo = item.contact.extra;
			item.statusCode = String.valueOf(item.contact.status);
			item.nickname = item.contact.groupKey;
			item.phone = item.contact.photoKey;
			item.extraText = item.contact.email;
			item.note = item.contact.address;
			item.address = item.contact.birthday;
			item.group = group;
			this.items.add(item);
			group.members.add(item);
		}
	}

	/**
	 * Every match is updated, not only the first: entries match on contactId and items on loginId,
	 * which attachItem copied from contact.contactId. Unlike updatePhoto and updateProfile, this
	 * posts no view message.
	 */
	public final void setStatus(String contactId, int statusCode) {
		for (int i = 0; i < this.entries.size(); ++i) {
			if ( ((RosterEntry) this.entries
					.get(i)).contactId
					.equals(contactId))
				((RosterEntry) this.entries.get(i)).status = statusCode;
		}
		for (int i = 0; i < this.items.size(); ++i) {
			if ( ((RosterItem) this.items
					.get(i)).loginId
					.equals(contactId))
				((RosterItem) this.items.get(i)).contact.status = statusCode;
		}
	}
	
	public final void updatePhoto(String contactId, String url) {
		boolean refresh = false;
		for (int i = 0; i < this.entries.size(); ++i) {
			if ( ((RosterEntry) this.entries
					.get(i)).contactId
					.equals(contactId)) {
				((RosterEntry) this.entries.get(i)).photoKey = url;
				refresh = true;
			}
		}
		for (int i = 0; i < this.items.size(); ++i) {
			if ( ((RosterItem) this.items
					.get(i)).loginId
					.equals(contactId)) {
				((RosterItem) this.items.get(i)).contact.photoKey = url;
				refresh = true;
			}
		}
		if (refresh) {
			// The cached bitmap is dropped under a key built from contactId, not from url, so
			// ImageLoader.display reloads it only if it was requested at this same URL; message
			// 109 then tells the main view which contact's photo changed.
			ImageLoader.removeCached("http://203.0.113.10/usrphoto/" + contactId + ".jpg");
			ViewMain.postMessage(ViewMessage.create(109, contactId));
		}
	}
	
	public final void updateProfile(String contactId, String memo, String name) {
		boolean refresh = false;
		for (int i = 0; i < this.entries.size(); ++i) {
			if ( ((RosterEntry) this.entries
					.get(i)).contactId
					.equals(contactId)) {
				((RosterEntry) this.entries.get(i)).memo = memo;
				
				// An empty name keeps the stored name, while memo is always overwritten.
				if (!name.equals("")) {
					((RosterEntry) this.entries.get(i)).name = name;
				}
				refresh = true;
			}
		}
		for (int i = 0; i < this.items.size(); ++i) {
			if ( ((RosterItem) this.items
					.get(i)).loginId
					.equals(contactId)) {
				((RosterItem) this.items.get(i)).contact.memo = memo;
				
				if (!name.equals("")) {
					((RosterItem) this.items.get(i)).contact.name = name;
				}
				refresh = true;
			}
		}
		// Message 27 with the contact id is posted only when some entry or item matched.
		if (refresh) {
			ViewMain.postMessage(ViewMessage.create(27, contactId));
		}
	}

	/**
	 * Matches on groupName rather than groupId.
	 */
	public final RosterGroup findGroupByName(String name) {
		for (int i = 0; i < this.groups.size(); ++i) {
			if ( ((RosterGroup) this.groups.get(i)).groupName
					.equals(name))
				return (RosterGroup) this.groups.get(i);
		}
		return null;
	}

	public final ArrayList getEntries() {
		return this.entries;
	}

	public final RosterEntry findEntry(String contactId) {
		for (int i = 0; i < this.entries.size(); ++i) {
			if ( ((RosterEntry) this.entries
					.get(i)).contactId
					.equals(contactId))
				return (RosterEntry) this.entries.get(i);
		}
		return null;
	}

	public final ArrayList getFavorites() {
		return this.favorites;
	}

	public final ArrayList getContacts() {
		return this.contacts;
	}

	/**
	 * Only the first group with this id, counting from the end, is removed, and true reports that
	 * one was found. Its members are removed from entries first; an exception there is swallowed
	 * and the group is still removed.
	 */
	public final boolean removeGroup(String groupId) {
		for (int i = this.groups.size() - 1; i >= 0; --i) {
			if (((RosterGroup) this.groups.get(i)).groupId
					.equals(groupId)) {
				try {
					for (int j = ((RosterGroup) this.groups
							.get(i)).members.size() - 1; j >= 0; --j) {
						this.entries
								.remove(((RosterGroup) this.groups
										.get(i)).members
										.get(j));
					}
				} catch (Exception e) {
				}
				this.groups.remove(i);
				return true;
			}
		}

		return false;
	}

	/**
	 * Clears groups, entries and contacts but leaves categories and items. It then registers a
	 * fresh group with id "0" with the roster.
	 */
	public final void reset() {
		this.groups.clear();
		this.entries.clear();
		this.contacts.clear();
		RosterGroup room = new RosterGroup();
		room.groupId = "0";
		room.groupName = "";

		UCSApplication.getInstance().getRoster().addGroup(room);
	}
	
	public final void removeEntry(String contactId) {
		// Walks backwards so that removing index i does not shift an index still to be checked. An
		// entry outside group "0" also queues a packet with its groupId and contactId on the
		// connection's watcher before it is removed locally.
		for (int i = this.entries.size() - 1; i >= 0; --i) {
			if ( ((RosterEntry) this.entries
					.get(i)).contactId
					.equals(contactId)) {
				if (((RosterEntry) this.entries.get(i)).groupId.equals("0")) {
					this.entries.remove(i);
				} else {
					UCSApplication.getInstance().connection.getWatcher().addItem(Packet
							.create(
									(byte) 45,
									(byte) 48,
									((RosterEntry) this.entries
											.get(i)).groupId,
									((RosterEntry) this.entries
											.get(i)).contactId));

					this.entries.remove(i);
				}
			}
		}
	}

	public final void clearCategories() {
		// Items attached earlier stay in items, so setStatus and the other updates still reach
		// them.
		this.categories.clear();
		this.entries.clear();
	}
	
	// Rebuilds the entries from the contacts when the account's id differs from the loaded one.
	public final void refresh() {
		// This is read outside the try, so a failure here skips the finally block and no redraw
		// message is sent.
		String prevID = UCSApplication.getInstance().getSession().getUserCredentials().getUserId();
		
		try {
			String newID = UCSApplication.getInstance().getSession().getUserCredentials().getLoadedUserId();
			
			if (!newID.equals(prevID)) {
				this.reset();

				UCSApplication.getInstance().getDatabase().loadContacts(UCSApplication.getInstance().getSession().getUserCredentials().getUserId());

				// Only contacts with type 1 become entries. Each gets groupId "0", so addEntry
				// appends it to entries, and the fields ContactData lacks start as empty, false or
				// 0.
				for (int i = 0; i < this.contacts.size(); i++) {
					if (((ContactData) contacts.get(i)).type != 1)
						continue;

					RosterEntry entry = new RosterEntry();
					entry.groupId = "0";
					entry.contactId = ((ContactData) contacts.get(i)).peerId;
					entry.text = "";
					entry.pinned = false;
					entry.name = ((ContactData) contacts.get(i)).name;
					entry.status = 0;
					entry.lastTime = "";
					entry.extra = "";
					entry.photoKey = ((ContactData) contacts.get(i)).photoKey;
					entry.memo = ((ContactData) contacts.get(i)).memo;
					entry.selected = false;
					entry.sortKey = ((ContactData) contacts.get(i)).sortKey;
					this.addEntry(entry);
				}

			}
		} finally {
			// This is in finally, so message 2 goes out whether or not loading throws: it is
			// delivered at once when a ViewMain view is found, and posted otherwise.
			UCSView mainView = UCSView.findView(ViewMain.class);
			if (mainView != null) {
				mainView.onMessage(ViewMessage.create(2, null));
			} else {
				ViewMain.postMessage(ViewMessage.create(2, null));
			}
		}
	}
}

package com.welrozo.walkietalk.android.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ListView;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.contacts.RosterEntry;
import com.welrozo.walkietalk.android.contacts.RosterGroup;
import com.welrozo.walkietalk.android.message.ViewMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class ViewGroupManagement extends UCSView {

	private static Queue pendingMessages = new LinkedList();

	private Handler handler = null;

	// Adapter
	public GroupManagementAdapter adapter;

	// Data Items
	public ArrayList<ChatListItem> listItems = new ArrayList<ChatListItem>();

	String groupId = "";

	/** Group */
	private RosterGroup group = null;

	@Override
	public final Handler getHandler() {

		return handler;
	}

	@Override
	public final void onMessage(ViewMessage message) {
		// Messages that ViewMessage.containsType finds in the pending queue are dropped instead of
		// being queued again.
		if (!ViewMessage.containsType(pendingMessages, message)) {

			Message msg;
			if (handler != null) {
				msg = handler.obtainMessage(message.type, message);
				handler.sendMessage(msg);
			} else {
				// With no own handler, forward only to a current ViewGroupManagement in state 1
				// that has a handler. Otherwise, or if sending throws, the message waits in the
				// static queue for onResume.
				UCSView curView = getCurrentView();

				boolean toCurrentView = curView != null && curView.getState() == 1
						&& curView.getHandler() != null
						&& curView.getClass() == ViewGroupManagement.class;

				if (toCurrentView) {
					try {
						msg = curView.getHandler().obtainMessage(
								message.type, message);
						curView.getHandler().sendMessage(msg);
					} catch (Exception e) {
						ViewGroupManagement.pendingMessages.add(message);
					}
				} else
					ViewGroupManagement.pendingMessages.add(message);
			}
		}
	}

	public ViewGroupManagement() {
		handler = new ViewGroupManagementHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grop_management);

		// Get group id from the intent extras
		groupId = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			groupId = extras.getString("groupID");
		}

		// Init controls/data/adapters
		ViewGroupManagement.pendingMessages.clear();
		listItems.clear();
		group = app.getRoster().findGroup(groupId);
		if (group != null) {
			// Add group
			ArrayList lstChild = group.members;
			for (int j = 0; j < lstChild.size(); j++) {
				RosterEntry contact = (RosterEntry) lstChild.get(j);
				// Members with contactId "0" are not listed.
				if (contact.contactId.equals("0"))
					continue;
				// Members are kept sorted by name with case-sensitive compareTo. The scan runs
				// back from the end to the last type-0 item whose name is lower, and the new item
				// goes right after it, so equal names go before existing ones. E.g. list Ann,
				// Cid, adding Bob stops at Ann (index 0) and inserts at 1.
				ChatListItem item = new ChatListItem();
				item.type = 0;
				item.selected = false;
				item.peerId = contact.contactId;

				item.name = contact.name;

				// add contact
				{
					// Get list to add
					ArrayList toAdd = listItems;

					// Set title
					String title = item.name;

					// Start finding at the end
					int index = toAdd.size() - 1;

					// Find the correct position
					while (true) {
						// No smaller item found: insert at the front
						if (index < 0) {
							index = 0;
							break;
						}

						// Get the current item
						ChatListItem current = (ChatListItem) toAdd.get(index);

						// Compare current and new title
						if ((current.type == 0) && (current.name.compareTo(title) < 0)) {
							// The item should be inserted after the current item
							index++;
							break;
						}

						// Otherwise keep searching towards the front
						index--;
					}

					// Index equals the size when the new title is the largest, so append.
					if (index >= toAdd.size()) {
						toAdd.add(item);
					} else {
						toAdd.add(index, item);
					}

				}
			}

		}

		// Init ListView
		ListView listView = (ListView) findViewById(R.id.listViewCounselDialog);
		adapter = new GroupManagementAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		// Init buttons
		Button goHomeButton = (Button) findViewById(R.id.buttonGoHome);
		// Set event listener
		try {
			// Any exception here is ignored so the click listener below is still set.
			if (getViewCount() > 2) {
				goHomeButton.setBackgroundResource(R.drawable.selector_back);
			}
		} catch (Exception ex) {
		}
		goHomeButton.setOnClickListener(new ViewGroupManagementBackListener(
				this));

		Button deleteSelect = (Button) findViewById(R.id.buttonDeleteSelect);
		// Set event listener
		deleteSelect.setOnClickListener(new ViewGroupDeleteListener(this));

		Button deleteAll = (Button) findViewById(R.id.buttonDeleteAll);
		// Set event listener
		deleteAll.setOnClickListener(new ViewGroupDeleteAllListener(this));
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();

		// Process pending messages
		while (ViewGroupManagement.pendingMessages.size() > 0) {
			// Drain the queue in FIFO order into this instance's handler.
			Object obj = ViewGroupManagement.pendingMessages.remove();
			if (obj != null) {

				Message msg = handler.obtainMessage(((ViewMessage) obj).type,
						obj);
				handler.sendMessage(msg);
			}
		}

	}

}

/*
 * Runs the main screen, a list of chat contacts and groups built from the roster, and routes
 * events through a Handler. postMessage hands a ViewMessage to that handler only when the current
 * view is a ready ViewMain. Otherwise the message goes into the static pendingMessages queue,
 * which onResume drains through flushPendingMessages. loadItems, addItem and removeById keep
 * items, the roster and the database in step and then notify adapter. indexFor and findGroupIndex
 * choose insertion points so that contact rows (type 0) stay ahead of group rows (type 1).
 * onCreate checks the login stage, credentials and auth code before it builds the layout, and
 * every early return leaves adapter and inviteButton null.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.audio.AudioController;
import com.welrozo.walkietalk.android.connection.FrameCodec;
import com.welrozo.walkietalk.android.country.AudioRecorder;
import com.welrozo.walkietalk.android.country.NotificationHelper;
import com.welrozo.walkietalk.android.country.SoundPlayer;
import com.welrozo.walkietalk.android.contacts.RosterEntry;
import com.welrozo.walkietalk.android.contacts.RosterGroup;
import com.welrozo.walkietalk.android.contacts.ContactSync;
import com.welrozo.walkietalk.android.database.TalkDatabase;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.media.MessageItem;
import com.welrozo.walkietalk.android.settings.AppSettings;
import com.welrozo.walkietalk.android.settings.LoginStage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class ViewMain extends UCSView
{
	/**
	 * Rows behind the list view; after any change here, call adapter.notifyDataSetChanged so the
	 * list redraws.
	 */
	public ArrayList<ChatListItem> items = new ArrayList<ChatListItem>();

	VoiceRecordPopup recordPopup = null;
	ProfilePopup profilePopup = null;

	/**
	 * Number of selected people; a selected group counts as its member count. updateSelectedCount
	 * recomputes it and clearSelection resets it.
	 */
	int selectedCount = 0;

	/**
	 * Non-null while an address book sync is running; both sync entry points refuse to start
	 * another until clearLoader resets it.
	 */
	ContactSync loader = null;

	/**
	 * Static, so one queue is shared by every instance; messages are delivered in the order they
	 * were queued.
	 */
	private static Queue pendingMessages = new LinkedList();
	private static boolean paused = false;

	public static boolean showDebug = false;
	public static ArrayList recentNumbers = new ArrayList();

	/**
	 * indexOf compares with equals, so adding the same number twice leaves a single entry.
	 */
	public static void addRecentNumber(String phoneNumber)
	{
		int i = recentNumbers.indexOf(phoneNumber);

		if (i < 0)
		{
			recentNumbers.add(phoneNumber);
		}
	}

	public static void postMessage(ViewMessage message)
	{
		boolean wait = true;
		UCSView view = UCSView.getCurrentView();

		// Exact class comparison, so a subclass of ViewMain does not count; state 1 is the only
		// state treated as ready to receive.
		if (view != null && view.getState() == 1 && view.getHandler() != null
				&& view.getClass() == ViewMain.class)
		{
			wait = false;
		}

		if (wait)
		{
			pendingMessages.add(message);
		}
		else
		{
			try
			{
				// The ViewMessage type becomes Message.what and the ViewMessage itself travels as
				// obj.
				Message msg = view.getHandler().obtainMessage(message.type, message);
				view.getHandler().sendMessage(msg);
			}
			catch (Exception ex0)
			{
				// A failed send queues the message instead of losing it, so the next resume
				// delivers it.
				pendingMessages.add(message);
			}
		}
	}

	/**
	 * Builds eleven buffers whose positions are fixed, so reordering the arguments changes the
	 * frame. The two display names use encodeString and every other field uses encodeAscii.
	 */
	static ByteBuffer[] buildRequestParams(String msgId, String receiverId, String senderId, String fileName,
			String time, String duration, String device, String receiverName, String senderName, String serverName,
			String remoteDir)
	{
		return new ByteBuffer[] { FrameCodec.encodeAscii(msgId), FrameCodec.encodeAscii(receiverId),
				FrameCodec.encodeAscii(senderId), FrameCodec.encodeAscii(fileName), FrameCodec.encodeAscii(time),
				FrameCodec.encodeAscii(duration), FrameCodec.encodeAscii(device), FrameCodec.encodeString(receiverName),
				FrameCodec.encodeString(senderName), FrameCodec.encodeAscii(serverName), FrameCodec.encodeAscii(remoteDir) };
	}

	// 목록이 비어 있을 때만 초대 버튼을 보여준다.
	static void updateInviteButton(ViewMain main)
	{
		// If inviteButton is still null because onCreate returned early, the exception is
		// swallowed and nothing changes.
		try
		{
			if (main.items.size() == 0)
			{
				main.inviteButton.setVisibility(View.VISIBLE);
			}
			else
			{
				main.inviteButton.setVisibility(View.INVISIBLE);
			}
		}
		catch (Exception e)
		{
		}
	}

	static ByteBuffer[] buildSingleParam(String value)
	{
		return new ByteBuffer[] { FrameCodec.encodeString(value) };
	}

	/**
	 * Replaces any open dialog. Back cannot dismiss it; only its cancel button, whose listener
	 * receives main, can.
	 */
	static void showSyncProgress(ViewMain main)
	{
		main.dismissProgress();
		main.progressDialog = new ProgressDialog(main);
		main.progressDialog.setTitle("1472워키톡");
		main.progressDialog.setMessage("주소록 동기화 중입니다.");
		main.progressDialog.setButton("취소", new SyncProgressCancelListener(main));
		main.progressDialog.setIndeterminate(true);
		main.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		main.progressDialog.setCancelable(false);
		main.progressDialog.show();
	}

	static void clearLoader(ViewMain main)
	{
		main.loader = null;
	}

	ChatListItem currentItem;

	MainListAdapter adapter;

	/**
	 * Returns where a contact row belongs. With an empty id it scans backwards for the last
	 * contact that has a sort key or a name sorting before name, and inserts after it. Example:
	 * rows keyed X, Ann, Cid and the name Bob give Cid (no match), then Ann (match), so Bob goes
	 * at index 2. With a key it scans forwards and returns the first unkeyed row or the first row
	 * whose key sorts below id, which keeps keyed rows in descending key order. The scan stops at
	 * the first group row.
	 */
	private int indexFor(String name, String id)
	{
		int i;

		if (id.equals(""))
		{
			i = items.size() - 1;
			while (i >= 0)
			{
				ChatListItem item = items.get(i);
				if (item.type == 0 && (item.name.compareTo(name) < 0 || !item.sortKey.equals("")))
				{
					return i + 1;
				}
				--i;
			}
			return 0;
		}

		for (i = 0; i < items.size(); ++i)
		{
			ChatListItem item = items.get(i);
			if (item.type != 0)
			{
				break;
			}
			if (item.sortKey.equals("") || item.sortKey.compareTo(id) < 0)
			{
				return i;
			}
		}
		return i;
	}

	/**
	 * Scanning from the end, it returns the slot after the last group whose name sorts before
	 * name, or after the last contact. Groups therefore stay in ascending name order behind all
	 * contacts; with neither kind present the result is 0.
	 */
	final int findGroupIndex(String name)
	{
		int i = items.size() - 1;
		while (i >= 0)
		{
			ChatListItem item = items.get(i);
			if (item.type == 1)
			{
				if (item.groupName.compareTo(name) < 0)
					return i + 1;
			}
			else if (item.type == 0)
			{
				return i + 1;
			}
			--i;
		}
		return 0;
	}

	ProgressDialog progressDialog = null;

	/**
	 * Clearing the field makes a repeated call a no-op.
	 */
	final void dismissProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Sends every queued message through this instance's handler and skips null entries.
	 */
	private void flushPendingMessages()
	{
		while (pendingMessages.size() > 0)
		{
			Object o = pendingMessages.remove();
			if (o != null)
			{
				ViewMessage m = (ViewMessage) o;
				Message msg = handler.obtainMessage(m.type, o);
				handler.sendMessage(msg);
			}
		}
	}

	String targetGroupId = "";

	private Handler handler = new ViewMainHandler(this);

	/**
	 * Nothing in this class resets this flag, so startSync launches NoticeCheckTask at most once
	 * per instance.
	 */
	private boolean syncRunning = false;

	public final void startSync()
	{
		try
		{
			if (!syncRunning)
			{
				syncRunning = true;
				NoticeCheckTask task = new NoticeCheckTask(this);
				task.execute();
			}
		}
		catch (Exception ex0)
		{

		}
	}

	@Override
	public final Handler getHandler()
	{
		return handler;
	}

	String addMemberPrompt = "";
	public boolean keepLoggedIn = false;
	public boolean updateNoticeShown = false;

	public String recordDuration = "0";

	ArrayList selectedList = new ArrayList();
	ImageButton inviteButton = null;

	/**
	 * Loads received messages and fills in sender names, first from the roster and then from
	 * the database. Senders found in neither are flagged as unregistered. Every item is marked
	 * read before ViewReceiveMsg opens in mode 0. When nothing is loaded, only the optional toast
	 * appears.
	 */
	public final void openReceivedMessages(Context context, boolean aShowToast)
	{
		try
		{

			Intent i;
			MessageItem item;

			ArrayList rawItems = new ArrayList();

			// Direction 0 marks received items; only those get a sender name resolved below.
			app.getDatabase().loadMessages(rawItems, 1, "");

			if (rawItems.size() > 0)
			{
				ViewReceiveMsg.markPopupShown();

				ViewReceiveMsg.clearReceivedItems();

				int index = 0;

				while (index < rawItems.size())
				{

					item = (MessageItem) rawItems.get(index);

					if (item.direction == 0)
					{
						RosterEntry entry = app.getRoster().findEntry(item.senderId);

						if (entry != null)
						{
							item.senderName = entry.name;
						}
						else
						{
							String contactName = app.getDatabase().getContactName(item.senderId);
							if (contactName.equals(""))
							{
								item.unknownSender = true;
							}
							else
							{
								item.senderName = contactName;
							}
						}
					}

					item.readState = 1;

					ViewReceiveMsg.addReceivedItem(item);

					index++;

				}

				// Mode 0 is the list opened from here; onResume uses mode 1 when it opens from a
				// notification.
				ViewReceiveMsg.openMode = 0;
				i = new Intent(context, ViewReceiveMsg.class);
				startActivity(i);
			}
			else
			{
				if (aShowToast)
				{
					showToast("신규 음성 메시지가 없습니다.");
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Stores the contact under the logged-in user id, adds a root roster entry, then inserts the
	 * row. A database failure is ignored, so the roster and the list still update. A roster
	 * failure skips the rest of that block, but the row is still inserted.
	 */
	public final void addItem(ChatListItem item)
	{
		try
		{
			TalkDatabase d = app.getDatabase();
			String myId = UCSApplication.getInstance().getSession().getUserCredentials().getUserId();
			try
			{
				d.insertContact(item.peerId, item.name, myId, item.photoKey, item.memo, "");
			}
			catch (Exception ex2)
			{
			}

			// 대화방 마지막 뿌리노드 하나 추가하자.
			RosterEntry cm = new RosterEntry();
			// Root rooms have groupId "0", and loadItems lists only these.
			cm.groupId = "0";
			cm.contactId = item.peerId;
			cm.text = "";
			cm.pinned = false;
			cm.name = item.name;
			cm.unreadCount = 0;
			cm.lastTime = "";
			cm.extra = "";
			cm.photoKey = item.photoKey;
			cm.memo = item.memo;
			cm.hidden = false;
			cm.sortKey = "";
			cm.selected = false;
			app.getRoster().addEntry(cm);

		}
		catch (Exception ex1)
		{
		}

		try
		{
			// The item's sortKey is passed as indexFor's id, so an unkeyed item is placed by name.
			items.add(indexFor(item.name, item.sortKey), item);
			adapter.notifyDataSetChanged();
		}
		catch (Exception ex3)
		{
		}
	}

	Toast toast = null;

	/**
	 * Reuses one Toast, cancelling the shown one, so quick successive messages replace each other
	 * instead of queueing.
	 */
	public final void showToast(String aMsg)
	{
		if (toast == null)
		{
			toast = Toast.makeText(this, aMsg, Toast.LENGTH_SHORT);
			toast.show();
		}
		else
		{
			toast.cancel();
			toast.setText(aMsg);
			toast.show();
		}
	}

	/**
	 * Skipped when ViewMessage.containsType finds a match already pending, so the queued copy is the
	 * one delivered on resume.
	 */
	@Override
	public final void onMessage(ViewMessage message)
	{
		if (!ViewMessage.containsType(pendingMessages, message))
		{
			if (handler != null)
			{
				Message msg = handler.obtainMessage(message.type, message);
				handler.sendMessage(msg);
			}
			else
				postMessage(message);
		}
	}

	public final boolean isRecording()
	{
		return recordPopup != null;
	}

	/**
	 * Posts type 4 only when at least one row was actually deselected.
	 */
	final void clearSelection()
	{
		boolean changed = false;
		for (int i = 0; i < items.size(); ++i)
		{
			ChatListItem item = items.get(i);
			if (item.selected == true)
			{
				item.selected = false;
				changed = true;
			}
		}
		if (changed)
		{
			selectedCount = 0;
			adapter.notifyDataSetChanged();
			postMessage(ViewMessage.create(4, null));
		}
	}

	/**
	 * Removes the id from the roster, the top-level rows, group member lists and the database.
	 * The loops run backwards so removals do not shift unvisited indexes. A group emptied this way
	 * stays in the list.
	 */
	public final void removeById(String id)
	{
		try
		{
			boolean changed = false;
			app.getRoster().removeEntry(id);

			for (int i = items.size() - 1; i >= 0; --i)
			{
				ChatListItem item = items.get(i);
				if (item.type == 0)
				{
					if (item.peerId.equals(id))
					{
						items.remove(i);
						changed = true;
					}
				}
				else if (item.group != null)
				{
					// Walks members backwards so removing one does not skip the next.
					for (int j = item.group.members.size() - 1; j >= 0; --j)
					{
						RosterEntry cm = (RosterEntry) item.group.members.get(j);
						if (cm.contactId.equals(id))
						{
							item.group.members.remove(j);
							changed = true;
						}
					}
				}
			}

			TalkDatabase d = app.getDatabase();
			try
			{
				// A database failure is ignored; the in-memory removals above have already
				// happened.
				d.deleteContact(id);
			}
			catch (Exception ex2)
			{
			}

			if (changed)
				adapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Example: one selected contact plus a selected group of three members gives 4; a selected row
	 * with a null group adds nothing.
	 */
	public final void updateSelectedCount()
	{
		int count = 0;

		for (int i = 0; i < items.size(); ++i)
		{
			if (items.get(i).selected == true)
			{

				if (items.get(i).type == 0)
				{
					count++;
				}
				else
				{
					if (items.get(i).group != null)
					{
						count = count + items.get(i).group.members.size();
					}
				}
			}
		}
		selectedCount = count;
		TextView countText = (TextView) findViewById(R.id.textViewSelectedCount);
		countText.setText(String.valueOf(selectedCount));
	}

	public final void syncAddressBook()
	{

		if (loader != null)
		{
			showToast("현재 주소록 동기화 중입니다.");
			return;
		}
		// Set before the task starts, so a second tap while it runs only shows the busy toast.
		loader = new ContactSync();

		ReloadTask reload = new ReloadTask(this);
		reload.execute();

	}

	public final void syncAddressBookRetry()
	{

		if (loader != null)
		{
			showToast("현재 주소록 동기화 중입니다.");
			return;
		}

		// Same guard as syncAddressBook, but runs RefreshTask instead of ReloadTask.
		loader = new ContactSync();

		RefreshTask reload = new RefreshTask(this);
		reload.execute();
	}

	public final void updateMenuButton()
	{
		try
		{
			ImageButton btnMenu = (ImageButton) findViewById(R.id.btnMemu);

			if (app.getDatabase().hasUnreadMessages())
			{
				btnMenu.setBackgroundResource(R.drawable.selector_menu);
			}
			else
			{
				btnMenu.setBackgroundResource(R.drawable.selector_menu_def);
			}
		}
		catch (Exception e)
		{
		}
	}

	ArrayList groupItems = new ArrayList();

	/**
	 * Rebuilds groupItems alongside the names, so index i of the result matches groupItems.get(i)
	 * and a picked name can be mapped back to its row.
	 */
	public final CharSequence[] getGroupNames()
	{
		groupItems.clear();

		for (int i = 0; i < items.size(); ++i)
		{
			ChatListItem item = items.get(i);
			if (item.type == 1)
			{
				groupItems.add(item);
			}
		}

		groupNames = new CharSequence[groupItems.size()];

		for (int i = 0; i < groupItems.size(); ++i)
		{
			groupNames[i] = ((ChatListItem) groupItems.get(i)).groupName;
		}

		return groupNames;
	}

	private CharSequence[] groupNames = null;

	/**
	 * Rebuilds the list from the roster: root rooms (groupId "0") become contacts, then every
	 * group other than "0" is added. adapter is null when onCreate returned before building the
	 * layout.
	 */
	public final void loadItems()
	{
		try
		{

			ChatListItem item;

			items.clear();

			ArrayList list = app.getRoster().getEntries();

			int i = 0;
			while (i < list.size())
			{
				RosterEntry cm = (RosterEntry) list.get(i);

				// Entries outside the root group are not listed as contact rows.
				if (cm.groupId.equals("0"))
				{
					item = new ChatListItem();

					item.type = 0;
					item.selected = cm.selected;
					item.groupId = "0";
					item.groupName = "";
					item.peerId = cm.contactId;
					item.name = cm.name;
					item.photoKey = cm.photoKey;
					item.memo = cm.memo;

					item.sortKey = cm.sortKey;

					this.items.add(indexFor(item.name, item.sortKey), item);
				}
				i++;
			}

			list = app.getRoster().getGroups();

			for (i = 0; i < list.size(); ++i)
			{
				RosterGroup ci = (RosterGroup) list.get(i);
				if (!ci.groupId.equals("0"))
				{
					item = new ChatListItem();

					item.type = 1;
					item.selected = ci.selected;
					item.groupId = ci.groupId;
					item.groupName = ci.groupName;
					item.peerId = "";
					item.name = "";
					item.photoKey = "";
					item.memo = "";

					item.group = ci;

					// Groups are added after all contacts, so findGroupIndex always has the
					// contact block to anchor on.
					items.add(findGroupIndex(item.groupName), item);
				}
			}

			if (adapter != null)
				adapter.notifyDataSetChanged();

		}
		catch (Exception e)
		{

		}
	}

	/**
	 * The first selected row supplies the name: a contact's own name, or a group's first member,
	 * with empty groups skipped. selectedCount must be current, so call updateSelectedCount first.
	 * Example: with three people selected the result is the name plus a suffix and 2; only the
	 * group branch puts a space before the suffix.
	 */
	public final String getSelectedName()
	{
		for (int index = 0; index < items.size(); ++index)
		{
			if (items.get(index).selected == true)
			{
				if (items.get(index).type == 0)
				{
					String retVal = items.get(index).name;
					if (selectedCount > 1)
					{
						retVal += "외" + (selectedCount - 1);
					}
					return retVal;
				}
				else
				{
					if (items.get(index).group.members.size() > 0)
					{
						String retVal = ((RosterEntry) items.get(index).group.members.get(0)).name;
						if (selectedCount > 1)
						{
							retVal += " 외" + (selectedCount - 1);
						}
						return retVal;
					}
					else
					{
						continue;
					}
				}
			}
		}
		return "";
	}

	public final void updateModeText()
	{
		TextView autoReceiveText = (TextView) findViewById(R.id.textViewModeType);
		// Private mode wins over direct play when both are enabled.
		if (UCSApplication.getInstance().getSession().isPrivateModeEnabled() == true)
		{
			autoReceiveText.setText("소근소근모드");
		}
		else if (UCSApplication.getInstance().getSession().isDirectPlayEnabled() == true)
		{
			autoReceiveText.setText("즉시수신모드");
		}
		else
		{
			autoReceiveText.setText("알림수신모드");
		}
	}

	/**
	 * Separate try blocks ensure a failure while stopping the recording does not skip the logout
	 * and volume restore.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			if (recordPopup != null)
			{
				recordPopup.stopRecording();
				recordPopup = null;
			}

			AudioRecorder.stopRequested = true;
		}
		catch (Exception e)
		{
		}
		try
		{

			// Unless keepLoggedIn is set, the app restarts and the session id is cleared.
			if (keepLoggedIn == false)
			{
				app.restart();
				app.getSession().getUserCredentials().setSessionId("");
			}

			AudioController ac = app.getAudioController();

			// Puts the music stream back to the volume captured in onCreate.
			ac.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, ac.originalVolume, 0);
		}
		catch (Exception e)
		{
		}
	}

	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean retVal = false;

		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Example: a press at 0 ms shows the hint, a press at 1500 ms finishes the activity,
			// and a press at 2500 ms shows the hint again.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000)
			{
				lastBackPressTime = System.currentTimeMillis();
				showToast("'뒤로'버튼을 한번 더 누르시면 종료됩니다.");
			}
			else
			{
				this.finish();
				try
				{
					if (toast != null)
						toast.cancel();
				}
				catch (Exception e)
				{

				}
			}

			// Consuming back stops the default handling from closing the screen on the first
			// press.
			retVal = true;
			break;
		default:
			break;
		}

		return retVal;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (!paused)
		{
			paused = true;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		try
		{
			// A pending notification partner opens the received-message screen in mode 1, but only
			// if that popup has not already been shown.
			if (NotificationHelper.getCurrentPartner() != null)
			{
				NotificationHelper.clearPartner();
				if (!ViewReceiveMsg.isPopupShown())
				{
					ViewReceiveMsg.markPopupShown();

					ViewReceiveMsg.openMode = 1;

					Intent i;
					i = new Intent(UCSView.getCurrentView(), ViewReceiveMsg.class);
					UCSView.getCurrentView().startActivity(i);

				}
			}

		}
		catch (Exception ex0)
		{
		}

		try
		{
			if (items.size() == 0)
			{
				// Refills the rows only when the list is empty, so rows already shown are left as
				// they are.
				loadItems(); // 화면이 다시떴을때..기존 채팅방목록 보여주고..
			}
		}
		catch (Exception ex0)
		{
		}

		try
		{
			// If postMessage queues this type 10 message, the flush that follows delivers it with
			// everything queued before it.
			postMessage(ViewMessage.create(10, ""));
			flushPendingMessages();
			updateMenuButton();
		}
		catch (Exception ex1)
		{
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			ViewMain.paused = false;
			// During either registration stage this screen closes at once.
			if (app.getSession().getServerManager().getLoginStage() == LoginStage.cmRegitryInfo || app.getSession().getServerManager().getLoginStage() == LoginStage.cmRegistry)
			{
				finish();
				return;
			}

			app.getSession().getUserCredentials().setSessionId("");

			String userId = UCSApplication.getInstance().getSession().getUserCredentials().getUserId();
			String pw = UCSApplication.getInstance().getSession().getUserCredentials().getPassword();

			// Without both a user id and a password, the register screen replaces this one.
			if (userId.equals("") || pw.equals(""))
			{
				startActivity(new Intent(this, ViewRegister.class));
				finish();
				return;
			}

			/* c2dm을 얻는다 */

			if (Integer.parseInt(Build.VERSION.SDK) < 8)// android 2.1.x =
														// eclair
			{
				app.getSession().setClientType("ANDROID_OLD");
				app.getSession().loadAuthCode();
				if (app.getSession().getAuthCode().equals(""))
				{
					TelephonyManager m = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
					String deviceId = m.getDeviceId();
					app.getSession().setAuthCode(deviceId);

				}

			}
			else
			{
				app.getSession().setClientType("ANDROID");
				app.getSession().loadAuthCode();
				if (app.getSession().getAuthCode().equals(""))
				{
					// With no stored auth code this requests push registration and finishes
					// without building the layout.
					Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
					registrationIntent.setPackage("com.google.android.gsf");

					registrationIntent.putExtra("app",
							PendingIntent.getBroadcast(this, 0, new Intent(), 0));

					registrationIntent.putExtra("sender", "sender@mail.example");

					startService(registrationIntent);

					finish();
					return;
				}
			}

			// Reaching here with an empty auth code means the device id was also empty, so an
			// unsupported-device dialog appears.
			if (app.getSession().getAuthCode().equals(""))
			{
				AlertDialog.Builder aDlg = new AlertDialog.Builder(ViewMain.this);
				aDlg.setTitle(R.string.app_name);
				aDlg.setMessage("해당 기기는 지원 하지 않습니다.");
				aDlg.setNegativeButton("닫기", new ViewMainExitListener(this));
				aDlg.show();
				return;
			}

			UCSView.finishViews(ViewReceiveMsg.class);

			UCSView.finishOtherViewsAndFlag(ViewMain.class, this);

			// Starts the loading screen on top of this one once the other views are closed.
			startActivity(new Intent(this, ViewLoadingLogin.class));

			SoundPlayer.loadSounds();

			try
			{
				setContentView(R.layout.main);

			}
			catch (Exception ex32)
			{
			}

			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			selectedCount = 0;

			inviteButton = (ImageButton) this.findViewById(R.id.imageButtonInvite);
			inviteButton.setOnClickListener(new ViewMainInviteListener(this));

			ImageButton btnReceiveMsg = (ImageButton) findViewById(R.id.buttonDialogSend);
			if (btnReceiveMsg != null)
			{
				btnReceiveMsg.setOnClickListener(new ViewMainReceiveConfigListener(this));
			}

			ImageButton recordButton = (ImageButton) findViewById(R.id.imageButtonRecodeVoice);

			if (recordButton != null)
			{
				recordButton.setOnTouchListener(new ViewMainRecordTouchListener(this));

				updateModeText();
			}

			ImageButton btnReleaseSelection = (ImageButton) findViewById(R.id.btnReleaseSelection);
			btnReleaseSelection.setOnClickListener(new ViewMainReleaseSelectionListener(this));

			Button btnSelectMenu = (Button) findViewById(R.id.btnSetup);
			btnSelectMenu.setOnClickListener(new ViewMainSelectMenuListener(this));

			ListView lv = (ListView) findViewById(R.id.listViewCounselDialog);

			this.adapter = new MainListAdapter(this, this);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new ViewMainItemClickListener(this));

			ImageButton btnMenu = (ImageButton) findViewById(R.id.btnMemu);
			btnMenu.setOnClickListener(new ViewMainOpenReceivedListener(this));

			ImageView imgWeblink = (ImageView) findViewById(R.id.imageViewWeblink);
			imgWeblink.setOnClickListener(new WebLinkClickListener(this));

			AudioController avc = app.getAudioController();

			try
			{
				AudioManager am = avc.getAudioManager();
				avc.maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				avc.originalVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
				// -1 means unset. Example: max 15 and current 10 give (int)(15 * 0.8) = 12, then
				// max(12, 10) = 12.
				if (AppSettings.getRateAppliedVolume() == -1)
					AppSettings.setRateAppliedVolume(Math.max((int) (avc.maxVolume * 0.8), avc.originalVolume));
				avc.restoreVolume();
			}
			catch (Exception ex3)
			{
			}

		}
		catch (Exception e)
		{
		}
	}
}

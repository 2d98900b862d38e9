/*
 * Handles messages posted to the main chat-list screen, branching on msg.what and changing the
 * ViewMain's items list, adapter, record popup and selection fields directly on the handler's
 * thread. Many cases find a row in items by peerId or groupId, change one field and call
 * notifyDataSetChanged so the list redraws. The send case queues one request packet per recipient
 * on the connection watcher, saves each message to the database and moves sent single-peer rows to
 * the top. Other cases open alert dialogs whose buttons are handled by listener classes given this
 * handler. The group case queues member frames closed by an ETX packet, and msg.obj is expected to
 * be a ViewMessage whose data type depends on the case.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.connection.FrameCodec;
import com.welrozo.walkietalk.android.connection.Packet;
import com.welrozo.walkietalk.android.contacts.RosterEntry;
import com.welrozo.walkietalk.android.contacts.RosterGroup;
import com.welrozo.walkietalk.android.contacts.ContactSync;
import com.welrozo.walkietalk.android.country.NumberParser;
import com.welrozo.walkietalk.android.country.TimeFormatter;
import com.welrozo.walkietalk.android.country.UniqueIdGenerator;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.media.ContactData;
import com.welrozo.walkietalk.android.media.MediaFile;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

final class ViewMainHandler extends Handler {

    /**
     * The screen every case reads and writes; the listener classes created below are handed this
     * handler and can reach the screen through this package-visible field.
     */
    final ViewMain mainView;

    ViewMainHandler(ViewMain main) {
        this.mainView = main;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Locals are declared once at method scope and shared across the switch cases, each case
        // assigning the ones it reads.
        ViewMessage inMsg;
        ArrayList<ChatListItem> succeededList;
        MediaFile mediaFile;
        int i;
        ChatListItem ct;
        String peerId;
        AlertDialog.Builder builder;
        boolean updated;
        Iterator it;
        ChatListItem item;
        ByteBuffer[] bufs;
        EditText editText;
        ContactData cd;
        RosterGroup contactItem;

        // Codes not listed fall through to default and are ignored.
        switch (msg.what) {
            case 2:
                try {
                    // The list is loaded, then the server connection starts, then sync, in that
                    // order; if any step throws, the later steps and closing the loading view are
                    // skipped and the exception is dropped.
                    this.mainView.loadItems();
                    this.mainView.app.connectServer();
                    this.mainView.startSync();
                    // Closes the login loading screen only when one is found; if none is open,
                    // nothing else happens.
                    UCSView loadingView = UCSView.findView(ViewLoadingLogin.class);
                    if (loadingView != null) {
                        loadingView.finish();
                    }
                    break;
                } catch (Exception e) {
                    break;
                }
            case 3:
                // The value is the parsed count minus one, floored at 0, and recordDuration is 30 minus
                // that. For example, "5" gives val 4 and recordDuration "26". An unparsable value defaults
                // to 0, which gives val 0 and recordDuration "30".
                int val = NumberParser.parse((String) ((ViewMessage) msg.obj).data, 0) - 1;
                if (val < 0) {
                    val = 0;
                }
                this.mainView.recordDuration = String.valueOf(30 - val);

                // recordPopup is null when no recording popup is open; recordDuration is still
                // updated in that case.
                if (this.mainView.recordPopup != null) {
                    this.mainView.recordPopup.countDownView.setText(String.valueOf(val));
                }
                // At zero the recording is sent; any other value only updates the label.
                if (val == 0 && this.mainView.recordPopup != null) {
                    this.mainView.recordPopup.sendRecording();
                    break;
                }
                break;
            case 4:
                // Recomputes the selected-count display; case 5 posts this code after clearing
                // selections.
                this.mainView.updateSelectedCount();
                break;
            // Sends the recorded media to every list entry marked selected. If data is null, only
            // the received items are cleared.
            case 5:
                inMsg = (ViewMessage) msg.obj;
                if (inMsg.data != null) {
                    mediaFile = (MediaFile) inMsg.data;
                    // isSelected on the media file chooses between sending to the selected rows
                    // and showing the failure popup.
                    if (mediaFile.isSelected()) {
                        succeededList = new ArrayList<>();
                        // One timestamp is taken before the loop, so every message in this send
                        // and every moved row carry the same value.
                        String nowTimestamp = TimeFormatter.nowTimestamp();
                        try {
                            // The loop runs from the end so that removing row i does not shift
                            // indexes still to be visited; with rows 0 to 4, removing index 3
                            // leaves indexes 2, 1 and 0 where they were.
                            for (i = this.mainView.items.size() - 1; i >= 0; i--) {
                                ct = this.mainView.items.get(i);
                                if (ct.selected) {
                                    // A non-zero type is a group row: one request per member is
                                    // queued, and the group row itself is neither re-timestamped
                                    // nor moved.
                                    if (ct.type != 0) {
                                        if (ct.group != null) {
                                            // A group with no members queues nothing but still has
                                            // its selection cleared below.
                                            for (int j = 0; j < ct.group.members.size(); j++) {
                                                RosterEntry cm = (RosterEntry) ct.group.members.get(j);
                                                peerId = cm.contactId;
                                                String dispName = cm.name;
                                                // Each recipient gets its own generated id, which
                                                // ties the queued packet to the database row saved
                                                // next.
                                                String msgId = UniqueIdGenerator.generate();

                                                // The packet is only queued on the connection
                                                // watcher here; the same id, timestamp, duration and
                                                // media fields are then written to the database.
                                                UCSApplication.getInstance().connection.getWatcher().addItem(Packet.createRequest(msgId, "", peerId, ViewMain.buildRequestParams(
                                                        msgId, peerId, this.mainView.app.getMemberInfo().userId, mediaFile.getTitle(),
                                                        nowTimestamp, this.mainView.recordDuration, "ANDROID", dispName, this.mainView.app.getMemberInfo().userName, mediaFile.getServerName(),
                                                        mediaFile.getRemoteDir())));

                                                // Saved with the same values as the packet above, so
                                                // the stored message matches what was queued.
                                                this.mainView.app.getDatabase().saveMessage(msgId, peerId,
                                                        this.mainView.app.getMemberInfo().userId, mediaFile.getTitle(), nowTimestamp, this.mainView.recordDuration, "ANDROID", "0",
                                                        dispName, this.mainView.app.getMemberInfo().userName, mediaFile.getServerName(), mediaFile.getRemoteDir());
                                            }
                                        }
                                    } else {
                                        // A type 0 row is a single peer; its peerId and name are
                                        // used directly as recipient and display name.
                                        peerId = ct.peerId;
                                        String dispName = ct.name;
                                        String msgId = UniqueIdGenerator.generate();

                                        UCSApplication.getInstance().connection.getWatcher().addItem(Packet.createRequest(msgId, "", peerId, ViewMain.buildRequestParams(
                                                msgId, peerId, this.mainView.app.getMemberInfo().userId, mediaFile.getTitle(),
                                                nowTimestamp, this.mainView.recordDuration, "ANDROID", dispName, this.mainView.app.getMemberInfo().userName, mediaFile.getServerName(), mediaFile.getRemoteDir())));

                                        this.mainView.app.getDatabase().saveMessage(msgId, peerId, this.mainView.app.getMemberInfo().userId,
                                                mediaFile.getTitle(), nowTimestamp, this.mainView.recordDuration, "ANDROID", "0", dispName,
                                                this.mainView.app.getMemberInfo().userName, mediaFile.getServerName(), mediaFile.getRemoteDir());

                                        // The database timestamp and the row's sortKey are both
                                        // set to nowTimestamp, keeping the row's position in
                                        // memory consistent with what is stored.
                                        this.mainView.app.getDatabase().updateTimestamp(peerId, nowTimestamp);
                                        // countersCached is reset as cases 10, 19 and 115 also do
                                        // for a row that changed.
                                        ct.countersCached = false;
                                        ct.sortKey = nowTimestamp;

                                        // The row is taken out now and put back at the top in
                                        // finally; removing at i is fine because the loop moves
                                        // downward.
                                        succeededList.add(ct);
                                        this.mainView.items.remove(i);
                                    }
                                    if (ct != null) {
                                        // Selection is cleared for both group and single rows once
                                        // they have been handled.
                                        ct.selected = false;
                                    }
                                }
                            }
                        } finally {
                            // Running in finally means the popup is dismissed and rows already
                            // removed are put back even when a packet or database call throws
                            // partway through.
                            if (this.mainView.recordPopup != null) {
                                this.mainView.recordPopup.dismiss();
                            }
                            if (succeededList.size() > 0) {
                                // succeededList holds rows in descending original index, and each
                                // is inserted at 0, which restores their original relative order;
                                // rows from indexes 5 and 2 give list [5, 2], then inserts leave 2
                                // above 5 at the top.
                                for (i = 0; i < succeededList.size(); i++) {
                                    ChatListItem succeeded = succeededList.get(i);
                                    this.mainView.items.add(0, succeeded);
                                }
                            }
                            // setSelection(0) scrolls the list to the top, where the sent rows now
                            // are.
                            ListView chatListView = this.mainView.findViewById(R.id.listViewCounselDialog);
                            this.mainView.adapter.notifyDataSetChanged();
                            chatListView.setSelection(0);
                            // Queues event 4 so the selected-count display is recomputed after
                            // selected was cleared.
                            ViewMain.postMessage(ViewMessage.create(4, null));
                        }
                        break;
                    } else {
                        // When the media is not selected, the failure popup is shown only while a
                        // recordPopup exists. Otherwise nothing happens.
                        if (this.mainView.recordPopup != null) {
                            // The failure popup is anchored to the send button, receives the media
                            // file and the open record popup, and its dismissal goes to
                            // MainSendFailPopupDismissListener.
                            ImageButton counselSendBtn = this.mainView.findViewById(R.id.buttonDialogSend);
                            SendFailPopupView popupView = new SendFailPopupView(counselSendBtn, this.mainView, mediaFile, this.mainView.recordPopup);
                            popupView.setOnDismissListener(new MainSendFailPopupDismissListener(this));
                            popupView.showAtCenter();
                            break;
                        }
                    }
                } else {
                    // With no media data, the open record popup is closed and no message is sent.
                    if (this.mainView.recordPopup != null) {
                        this.mainView.recordPopup.dismiss();
                        break;
                    }
                    break;
                }
                break;
            case 6:
                // Reloads the whole list from the screen's loadItems.
                this.mainView.loadItems();
                break;
            case 7:
                // Uses UCSView.getCurrentView() as the dialog context, unlike cases 14, 107 and
                // 108 which use mainView; the close button goes to WrongPasswordLogoutListener.
                builder = new AlertDialog.Builder(UCSView.getCurrentView());
                builder.setTitle("1472워키톡");
                builder.setMessage("암호가 잘못 되었습니다.");
                builder.setPositiveButton("닫기", new WrongPasswordLogoutListener(this));
                builder.show();
                break;
            case 8:
                // Same dialog pattern as case 7, with UnknownUserLogoutListener handling the close
                // button.
                builder = new AlertDialog.Builder(UCSView.getCurrentView());
                builder.setTitle("1472워키톡");
                builder.setMessage("등록되지 않은 유저입니다.");
                builder.setPositiveButton("닫기", new UnknownUserLogoutListener(this));
                builder.show();
                break;
            case 9:
                // Same dialog pattern again, with DuplicateLoginLogoutListener handling the close
                // button.
                builder = new AlertDialog.Builder(UCSView.getCurrentView());
                builder.setTitle("1472워키톡");
                builder.setMessage("이미 다른 곳에서 접속되어 있는 상태입니다.");
                builder.setPositiveButton("닫기", new DuplicateLoginLogoutListener(this));
                builder.show();
                break;
            case 10:
                // updated records whether any row moved, so the adapter refresh and scroll to top
                // happen only then.
                updated = false;
                try {
                    // Each number in recentNumbers moves its first matching row to the top with a
                    // fresh timestamp; numbers [A, B] over rows [X, A, B] give [A, X, B] and then
                    // [B, A, X], so the last number processed ends on top.
                    it = ViewMain.recentNumbers.iterator();
                    while (it.hasNext()) {
                        String phone = (String) it.next();
                        i = 0;
                        while (i < this.mainView.items.size()) {
                            item = this.mainView.items.get(i);
                            if (item.peerId.equals(phone)) {
                                item.countersCached = false;
                                String now = TimeFormatter.nowTimestamp();
                                this.mainView.app.getDatabase().updateTimestamp(phone, now);
                                item.sortKey = now;
                                this.mainView.items.remove(i);
                                this.mainView.items.add(0, item);
                                updated = true;
                                // Setting i to the size, then the i++ below, ends the inner scan
                                // after the first match.
                                i = this.mainView.items.size();
                            }
                            i++;
                        }
                    }
                } catch (Exception e2) {
                    // the list is refreshed below anyway
                } finally {
                    if (updated) {
                        this.mainView.adapter.notifyDataSetChanged();
                        ((ListView) this.mainView.findViewById(R.id.listViewCounselDialog)).setSelection(0);
                    }
                    // recentNumbers is cleared in finally, so its numbers are consumed even when
                    // the scan throws.
                    ViewMain.recentNumbers.clear();
                }
                // The menu button is updated whether or not any row moved.
                this.mainView.updateMenuButton();
                break;
            case 13:
                inMsg = (ViewMessage) msg.obj;
                // data must be a RosterGroup; any other type makes the cast throw out of
                // handleMessage.
                contactItem = (RosterGroup) inMsg.data;
                // Nothing is created when the group id is "0".
                if (!contactItem.groupId.equals("0")) {
                    // The new row is type 1, a group row, with empty single-peer fields and the
                    // RosterGroup kept in group, the field case 5 reads members from.
                    ChatListItem groupTab = new ChatListItem();
                    groupTab.type = 1;
                    groupTab.selected = false;
                    groupTab.groupId = contactItem.groupId;
                    groupTab.groupName = contactItem.groupName;
                    groupTab.peerId = "";
                    groupTab.name = "";
                    groupTab.photoKey = "";
                    groupTab.memo = "";
                    groupTab.group = contactItem;

                    // The group row goes at the position findGroupIndex returns for its name,
                    // not simply at the top.
                    i = this.mainView.findGroupIndex(groupTab.groupName);
                    this.mainView.items.add(i, groupTab);

                    this.mainView.adapter.notifyDataSetChanged();
                    // selectedList is emptied before it is refilled with this group's pending
                    // members.
                    this.mainView.selectedList.clear();

                    this.mainView.currentItem = groupTab;
                    // targetGroupId must hold the group id before the frames below are built,
                    // because each frame carries it.
                    this.mainView.targetGroupId = groupTab.groupId;

                    // collect selected users that are not yet members of the new group
                    for (i = 0; i < this.mainView.items.size(); i++) {
                        ChatListItem checkItem = this.mainView.items.get(i);
                        if (checkItem.type == 0) {
                            item = this.mainView.items.get(i);
                            if (item.selected) {
                                boolean selected = false;
                                int j = 0;

                                // Linear search of the group's members by contactId; selected ends
                                // true when the user is already a member, and an empty member list
                                // leaves it false.
                                while (true) {
                                    if (j >= this.mainView.currentItem.group.members.size()) {
                                        break;
                                    }
                                    RosterEntry groupMember = (RosterEntry) this.mainView.currentItem.group.members.get(j);
                                    if (groupMember.contactId.equals(item.peerId)) {
                                        selected = true;
                                        break;
                                    }
                                    j++;
                                }

                                if (!selected) {
                                    this.mainView.selectedList.add(item);
                                }
                            }
                        }
                    }

                    boolean anyValid = false;
                    for (i = 0; i < this.mainView.selectedList.size(); i++) {
                        // Only users whose peerId yields non-empty trailing digits get a frame;
                        // the others are skipped without notice.
                        String num = ContactSync.extractTrailingDigits(((ChatListItem) this.mainView.selectedList.get(i)).peerId);
                        if (!num.equals("")) {
                            // Each frame has four fields: the literal DATA, the digits, the
                            // display name encoded as a string rather than ASCII, and the target
                            // group id.
                            bufs = new ByteBuffer[4];
                            bufs[0] = FrameCodec.encodeAscii("DATA");
                            bufs[1] = FrameCodec.encodeAscii(num);
                            bufs[2] = FrameCodec.encodeString(((ChatListItem) this.mainView.selectedList.get(i)).name);
                            bufs[3] = FrameCodec.encodeAscii(this.mainView.targetGroupId);
                            // Each member frame is queued with the same two type bytes as the
                            // closing ETX packet.
                            UCSApplication.getInstance().connection.getWatcher().addItem(Packet.createWithBuffers((byte) 45, (byte) 58, bufs));
                            anyValid = true;
                        }
                    }

                    // The ETX packet is queued once after all DATA frames and only if at least one
                    // was queued; with no valid users nothing is sent.
                    if (anyValid) {
                        UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte) 45, (byte) 58, "ETX", ""));
                        break;
                    }
                }
                break;
            case 14:
                // Picking a group name is handled by AddMemberClickListener and closing by
                // AddToGroupCancelListener; with no selected users only a toast is shown.
                if (this.mainView.selectedCount > 0) {
                    builder = new AlertDialog.Builder(this.mainView);
                    builder.setTitle("1472워키톡");
                    builder.setItems(this.mainView.getGroupNames(), new AddMemberClickListener(this));
                    builder.setNegativeButton("닫기", new AddToGroupCancelListener(this));
                    builder.show();
                    break;
                }
                this.mainView.showToast("추가할 사용자를 선택하여 주십시오.");
                break;
            case 15:
                // Redraws the rows and then recomputes the selected-count display.
                this.mainView.adapter.notifyDataSetChanged();
                this.mainView.updateSelectedCount();
                break;
            case 16:
                inMsg = (ViewMessage) msg.obj;
                // This payload is matched against groupId, not a peer id. Only the first
                // matching group row is removed.
                peerId = (String) inMsg.data;
                for (i = 0; i < this.mainView.items.size(); i++) {
                    if (this.mainView.items.get(i).type == 1 && this.mainView.items.get(i).groupId.equals(peerId)) {
                        this.mainView.items.remove(i);
                        break;
                    }
                }
                // The adapter is notified even when no row matched.
                this.mainView.adapter.notifyDataSetChanged();
                break;
            case 17:
                // Only the counter is reset; the rows' selected flags and the display are left as
                // they are.
                this.mainView.selectedCount = 0;
                break;
            case 19:
                inMsg = (ViewMessage) msg.obj;
                // Null data skips the row search but the menu button is still updated.
                if (inMsg.data != null) {
                    peerId = (String) inMsg.data;
                    i = 0;
                    while (i < this.mainView.items.size()) {
                        item = this.mainView.items.get(i);
                        if (item.peerId.equals(peerId)) {
                            item.countersCached = false;
                            this.mainView.adapter.notifyDataSetChanged();
                            // Same loop exit as case 10: the scan stops after the first row that
                            // matches.
                            i = this.mainView.items.size();
                        }
                        i++;
                    }
                }
                this.mainView.updateMenuButton();
                break;
            case 25:
                inMsg = (ViewMessage) msg.obj;
                // Removes only the first row whose peerId matches, whatever its type, and redraws
                // only when a row was removed.
                if (inMsg.data != null) {
                    peerId = (String) inMsg.data;
                    for (i = 0; i < this.mainView.items.size(); i++) {
                        if (this.mainView.items.get(i).peerId.equals(peerId)) {
                            this.mainView.items.remove(i);
                            this.mainView.adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            case 27:
                peerId = (String) ((ViewMessage) msg.obj).data;
                for (i = 0; i < this.mainView.items.size(); i++) {
                    // Only single-peer rows take status messages. The scan stops at the first match even if
                    // the store has no member for it.
                    if (this.mainView.items.get(i).type == 0) {
                        item = this.mainView.items.get(i);
                        if (item.peerId.equals(peerId)) {
                            // The status message comes from the app's roster entry for this peer,
                            // not from the message payload.
                            RosterEntry entry = this.mainView.app.getRoster().findEntry(peerId);
                            if (entry != null) {
                                item.memo = entry.memo;
                                this.mainView.adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
                break;
            case 28:
                // Renames the first single-peer row whose peerId equals cd.peerId; a ContactData
                // with no matching row changes nothing.
                cd = (ContactData) ((ViewMessage) msg.obj).data;
                i = 0;
                while (i < this.mainView.items.size()) {
                    if (this.mainView.items.get(i).type == 0) {
                        item = this.mainView.items.get(i);
                        if (item.peerId.equals(cd.peerId)) {
                            item.name = cd.name;
                            this.mainView.adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    i++;
                }
                break;
            case 100:
                // Codes 100 and 104 show the same network-check toast.
                Toast.makeText(this.mainView, "네트워크 상태를 확인 하여 주십시오", Toast.LENGTH_SHORT).show();
                break;
            case 104:
                Toast.makeText(this.mainView, "네트워크 상태를 확인 하여 주십시오", Toast.LENGTH_SHORT).show();
                break;
            case 106:
                this.mainView.finish();
                break;
            case 107:
                if (this.mainView.selectedCount > 0) {
                    // CreateGroupListener is handed the EditText from the inflated group-name
                    // layout and handles the confirm button; with no selected users only a toast
                    // is shown.
                    View inflated = ((LayoutInflater) this.mainView.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_group_name, null);
                    editText = (EditText) inflated.findViewById(R.id.editTextUser);
                    builder = new AlertDialog.Builder(this.mainView);
                    builder.setTitle("1472워키톡");
                    builder.setView(inflated);
                    builder.setMessage("그룹 이름을 입력 하세요.");
                    builder.setPositiveButton("확인", new CreateGroupListener(this, editText));
                    builder.setNegativeButton("닫기", new MainHandlerDismissListener(this));
                    builder.show();
                    break;
                }
                this.mainView.showToast("선택된 사용자가 없습니다.");
                break;
            case 108:
                builder = new AlertDialog.Builder(this.mainView);
                builder.setTitle(R.string.app_name);
                builder.setMessage("전체 음성메시지를 삭제 하시겠습니까?");
                // The deletion is left to DeleteAllConfirmListener; this case only asks for
                // confirmation.
                builder.setPositiveButton("확인", new DeleteAllConfirmListener(this));
                builder.setNegativeButton("닫기", new DeleteAllMessagesCancelListener(this));
                builder.show();
                break;
            case 109:
                peerId = (String) ((ViewMessage) msg.obj).data;
                for (i = 0; i < this.mainView.items.size(); i++) {
                    // Same lookup as event 27, but copies the photo key instead of the status message.
                    if (this.mainView.items.get(i).type == 0) {
                        item = this.mainView.items.get(i);
                        if (item.peerId.equals(peerId)) {
                            RosterEntry entry = this.mainView.app.getRoster().findEntry(peerId);
                            if (entry != null) {
                                item.photoKey = entry.photoKey;
                                this.mainView.adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
                break;
            case 110:
                // Codes 110 and 111 start the address book sync and its retry on the screen.
                this.mainView.syncAddressBook();
                break;
            case 111:
                this.mainView.syncAddressBookRetry();
                break;
            case 113:
                try {
                    // return and break end the method the same way here, since nothing follows the
                    // switch; null data or any exception simply skips removeById.
                    inMsg = (ViewMessage) msg.obj;
                    if (inMsg.data != null) {
                        peerId = (String) inMsg.data;
                        this.mainView.removeById(peerId);
                        break;
                    }
                    return;
                } catch (Exception e3) {
                    return;
                }
            case 114:
                try {
                    inMsg = (ViewMessage) msg.obj;
                    if (inMsg.data != null) {
                        ct = (ChatListItem) inMsg.data;
                        // Adds the row and then refreshes the invite button; an exception from
                        // either is swallowed.
                        this.mainView.addItem(ct);
                        ViewMain.updateInviteButton(this.mainView);
                        break;
                    }
                    return;
                } catch (Exception e3) {
                    return;
                }
            case 115:
                try {
                    inMsg = (ViewMessage) msg.obj;
                    updated = false;
                    if (inMsg.data != null) {
                        peerId = (String) inMsg.data;
                        for (i = 0; i < this.mainView.items.size(); i++) {
                            item = this.mainView.items.get(i);
                            if (item.peerId.equals(peerId)) {
                                // The adapter is refreshed only if a countersCached flag actually
                                // changed. An exception skips the refresh.
                                if (item.countersCached) {
                                    item.countersCached = false;
                                    updated = true;
                                }
                                break;
                            }
                        }
                    }
                    // With no changed flag, the method leaves without calling notifyDataSetChanged
                    // below.
                    if (!updated) {
                        break;
                    }
                } catch (Exception e3) {
                    break;
                }
                this.mainView.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}

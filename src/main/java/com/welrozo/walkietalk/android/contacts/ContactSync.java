/*
 * Uploads the phone's contact numbers to a web service and rebuilds the in-memory roster and the
 * local contacts table from the groups and members it returns. Numbers are cut to their last nine
 * digits, deduplicated, and sent as newline-separated lines of number, tab, name. Returned entries
 * with group id "0" are direct contacts, stored in both the database and the roster. Other entries
 * only join the roster. sortKey and selected values are carried over from the current chat list,
 * and synced reports whether the last run finished.
 */
package com.welrozo.walkietalk.android.contacts;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.welrozo.walkietalk.android.notify.ContactEntry;
import com.welrozo.walkietalk.android.notify.ContactWebService;
import com.welrozo.walkietalk.android.notify.GroupListResult;
import com.welrozo.walkietalk.android.notify.NameValue;
import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.database.TalkDatabase;
import com.welrozo.walkietalk.android.view.ViewMain;

import java.util.ArrayList;

public final class ContactSync
{
    private static String LINE_SEPARATOR = "\n";
    private static String FIELD_SEPARATOR = "\t";
    /**
     * syncContacts sets this false at its start and true only on reaching its end, so an early
     * return or an exception leaves it false.
     */
    public boolean synced = false;

    // Keeps the digits of the text, read from the end, stopping after nine of them
    public static String extractTrailingDigits(String text)
    {
        String digits = "";
        try
        {
            // A null text throws here and is caught, returning an empty string.
            for(int i = text.length() - 1; i >= 0; i--)
            {
                char ch = text.charAt(i);
                if(Character.isDigit(ch))
                {
                    digits = ch + digits;
                    // For example, "+82 10-1234-5678" yields "012345678", so numbers that differ
                    // only before their last nine digits map to the same key.
                    if(digits.length() > 8)
                        return digits;
                }
            }
            return digits;
        }
        catch(Exception e)
        {}
        return digits;
    }

    public final void syncContacts(ViewMain main)
    {
        try
        {
            synced = false;

            UCSApplication app = 
                    UCSApplication.getInstance();

            TalkDatabase db = app.getDatabase();

            String myId = UCSApplication.getInstance().getSession().getUserCredentials().getUserId();

            ArrayList<ChatListItem> items = main.items;
            String[] projection = new String[] {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER};

            // managedQuery ties the cursor to the activity; a null cursor throws and the outer
            // catch swallows it.
            Cursor phones = main.managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
                    projection, 
                    null, 
                    null,
                    null);

            phones.moveToFirst();
            ArrayList<String> phonelist = new ArrayList<String>();
            String phonelistext = "";
            while(phones.isAfterLast() == false)
            {
                String name = phones.getString(0);
                String phone = extractTrailingDigits(phones.getString(1));
                // The first name seen for a number is kept, and numbers with no digits are
                // skipped.
                if(!phonelist.contains(phone))
                {
                    if(!phone.equals(""))
                    {
                        if(phonelistext.equals(""))
                            phonelistext = phone + FIELD_SEPARATOR + name;
                        else
                            phonelistext += LINE_SEPARATOR + phone + FIELD_SEPARATOR + name;
                        phonelist.add(phone);
                    }
                }
                phones.moveToNext();
            }
            // With no usable numbers, or a null or failed service result, the method returns
            // before touching the roster or database, so the previous data stays.
            if(phonelistext.equals(""))
                return;
            ContactWebService cws = new ContactWebService();
            GroupListResult result = cws.setMyMemberData(phonelistext);
            if(result == null || !result.getResult())
                return;
            ArrayList<ContactEntry> members = new ArrayList<ContactEntry>();
            if(result.groupMembers != null)
                for(ContactEntry cEntry: result.groupMembers)
                {
                    boolean loaded = false;
                    // Only direct contacts (group "0") are deduplicated by member id; entries for
                    // other groups are always kept.
                    if(cEntry.groupId.equals("0"))
                        for(ContactEntry member: members)
                        {
                            if(member.groupId.equals("0") && member.memberId.equals(cEntry.memberId))
                            {
                                loaded = true;
                                break;
                            }
                        }
                    if(!loaded)
                    {
                        members.add(cEntry);
                        for(ChatListItem cli: items)
                            if(cli.type == 0 && cli.peerId.equals(cEntry.memberId))
                            {
                                cEntry.sortKey = cli.sortKey;
                                cEntry.selected = cli.selected;
                                break;
                            }
                    }
                }
            // The old roster and stored contacts are cleared before new ones are added, so an
            // exception after this point leaves them partly rebuilt with synced false.
            app.getRoster().reset();
            db.deleteAllContacts();
            if(result.groupList != null)
                for(NameValue groupInfo: result.groupList)
                {
                    RosterGroup group = new RosterGroup();
                    // Each NameValue's name is used as the group id and its value as the group
                    // name.
                    group.groupId = groupInfo.name;
                    group.groupName = groupInfo.value;
                    for(ChatListItem cli: items)
                        if(cli.type != 0 && cli.groupId.equals(group.groupId))
                        {
                            group.selected = cli.selected;
                            break;
                        }
                    app.getRoster().getGroups().add(group);
                }
            if(result.groupMembers != null)
                for(ContactEntry cEntry: members)
                {
                    String memberId = cEntry.memberId;
                    String photoKey = cEntry.imgRegDate;
                    String groupId = cEntry.groupId;
                    String memo = cEntry.subName;
                    String name = cEntry.name;
                    if(groupId.equals("0"))
                    {
                        // Only direct contacts are written to the database, with myId passed
                        // alongside.
                        db.insertContact(memberId, name, myId, photoKey, memo, cEntry.sortKey);
                        RosterEntry rosterEntry = new RosterEntry();
                        rosterEntry.groupId = groupId;
                        rosterEntry.contactId = memberId;
                        rosterEntry.text = "";
                        rosterEntry.pinned = false;
                        rosterEntry.photoKey = photoKey;
                        rosterEntry.unreadCount = 0;
                        rosterEntry.lastTime = "";
                        rosterEntry.extra = "";
                        rosterEntry.name = name;
                        rosterEntry.memo = memo;
                        rosterEntry.hidden = false;
                        rosterEntry.sortKey = cEntry.sortKey;
                        rosterEntry.selected = cEntry.selected;
                        app.getRoster().addEntry(rosterEntry);
                    }
                    else
                    {
                        // Group members go only into the roster and take no sortKey or selected
                        // value.
                        RosterEntry rosterEntry = new RosterEntry();
                        rosterEntry.groupId = groupId;
                        rosterEntry.contactId = memberId;
                        rosterEntry.text = "";
                        rosterEntry.pinned = false;
                        rosterEntry.photoKey = photoKey;
                        rosterEntry.unreadCount = 0;
                        rosterEntry.lastTime = "";
                        rosterEntry.extra = "";
                        rosterEntry.name = name;
                        rosterEntry.memo = memo;
                        rosterEntry.hidden = false;
                        app.getRoster().addEntry(rosterEntry);
                    }
                }
            synced = true;
        }
        catch(Exception e)
        {}
    }
}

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
    public boolean synced = false;

    // Keeps the digits of the text, read from the end, stopping after nine of them
    public static String extractTrailingDigits(String text)
    {
        String digits = "";
        try
        {
            for(int i = text.length() - 1; i >= 0; i--)
            {
                char ch = text.charAt(i);
                if(Character.isDigit(ch))
                {
                    digits = ch + digits;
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

            String number = UCSApplication.getInstance().getSession().getUserCredentials().getUserId();

            ArrayList<ChatListItem> items = main.items;
            String[] projection = new String[] {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER};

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
                    if(cEntry.groupId.equals("0"))
                        for(ContactEntry cE: members)
                        {
                            if(cE.groupId.equals("0") && cE.memberId.equals(cEntry.memberId))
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
            app.getRoster().reset();
            db.deleteAllContacts();
            if(result.groupList != null)
                for(NameValue c: result.groupList)
                {
                    RosterGroup cItem = new RosterGroup();
                    cItem.groupId = c.name;
                    cItem.groupName = c.value;
                    for(ChatListItem cli: items)
                        if(cli.type != 0 && cli.groupId.equals(cItem.groupId))
                        {
                            cItem.selected = cli.selected;
                            break;
                        }
                    app.getRoster().getGroups().add(cItem);
                }
            if(result.groupMembers != null)
                for(ContactEntry cEntry: members)
                {
                    String roomName = cEntry.memberId;
                    String publicRoom = cEntry.imgRegDate;
                    String type = cEntry.groupId;
                    String bandNumber = cEntry.subName;
                    String name = cEntry.name;
                    if(type.equals("0"))
                    {
                        db.insertContact(roomName, name, number, publicRoom, bandNumber, cEntry.sortKey);
                        RosterEntry chatEntry = new RosterEntry();
                        chatEntry.groupId = type;
                        chatEntry.contactId = roomName;
                        chatEntry.text = "";
                        chatEntry.pinned = false;
                        chatEntry.photoKey = publicRoom;
                        chatEntry.unreadCount = 0;
                        chatEntry.lastTime = "";
                        chatEntry.extra = "";
                        chatEntry.name = name;
                        chatEntry.memo = bandNumber;
                        chatEntry.hidden = false;
                        chatEntry.sortKey = cEntry.sortKey;
                        chatEntry.selected = cEntry.selected;
                        app.getRoster().addEntry(chatEntry);
                    }
                    else
                    {
                        RosterEntry chatEntry = new RosterEntry();
                        chatEntry.groupId = type;
                        chatEntry.contactId = roomName;
                        chatEntry.text = "";
                        chatEntry.pinned = false;
                        chatEntry.photoKey = publicRoom;
                        chatEntry.unreadCount = 0;
                        chatEntry.lastTime = "";
                        chatEntry.extra = "";
                        chatEntry.name = name;
                        chatEntry.memo = bandNumber;
                        chatEntry.hidden = false;
                        app.getRoster().addEntry(chatEntry);
                    }
                }
            synced = true;
        }
        catch(Exception e)
        {}
    }
}

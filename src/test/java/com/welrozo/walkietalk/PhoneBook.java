/*
 * A contacts provider for Robolectric tests, holding each contact as a name and a number. Rows are
 * written either through add or the way a contacts app does: an insert on RawContacts.CONTENT_URI
 * creates an empty row, and data inserts then fill in its name or number. query ignores the uri,
 * selection and order and returns every row that has a number.
 */
package com.welrozo.walkietalk;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the device's contacts provider (authority com.android.contacts), which
 * Robolectric lacks: raw contacts with their phone and name data rows, and the phone-number view
 * (Phone.CONTENT_URI) that the app reads.
 */
public class PhoneBook extends ContentProvider {
	private final List<String[]> rows = new ArrayList<>(); // raw contact id - 1 -> {name, number}

	/** Adds a contact as the phone's own contacts app would. */
	public void add(String name, String number) {
		rows.add(new String[] {name, number});
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (String[] row : rows) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++)
				values[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? row[1]
						: projection[i].equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? row[0] : null;
			// Contacts without a number are left out of the result.
			if (row[1] != null)
				cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
			rows.add(new String[2]);
			// The returned id is the new size, so the first raw contact is 1 and maps to list
			// index 0.
			return ContentUris.withAppendedId(uri, rows.size());
		}
		// A data insert must come after its raw contact's insert; raw_contact_id 1 reads
		// rows.get(0).
		String[] row = rows.get(values.getAsInteger("raw_contact_id") - 1);
		// A phone_v2 mimetype fills the number slot; any other mimetype fills slot 0, the name,
		// with data1.
		row["vnd.android.cursor.item/phone_v2".equals(values.getAsString("mimetype")) ? 1 : 0] = values.getAsString("data1");
		return ContentUris.withAppendedId(uri, values.getAsInteger("raw_contact_id"));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}

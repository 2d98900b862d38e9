/*
 * Tests the sync that runs against the server as brand-new users. Each test registers a generated
 * number through the SMS-auth web service, reads the password from the outbox file the server
 * writes, logs in through AppHost with a seeded phone book, and unregisters in finally so the
 * other users' friend lists are left as before. The static helpers read back three views of the
 * result: the main list's names, the app's contact table and the device's contacts provider. The
 * first test checks the sync at login and a sync from the menu. The second test receives a voice
 * message from a number outside the contacts and saves that number through the add-user popup.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.notify.AuthWebService;
import com.welrozo.walkietalk.android.view.ViewMain;
import com.welrozo.walkietalk.android.view.ViewReceiveMsg;
import com.welrozo.walkietalk.android.view.view_select_menu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The address-book sync (J10) and adding an unknown sender to the phone's contacts (J11). A sync
 * makes the phone book's users friends on the server, so each test runs as a new user, removed at
 * its end (which also removes it from the others' friends).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	/**
	 * Takes seven digits of the microsecond clock after a 0107 prefix; %07d pads with zeros. For
	 * example, a nanoTime of 123456789012345 gives 123456789012 µs, mod 10^7 = 6789012, so the
	 * result is 01076789012.
	 */
	static String newUser() {
		return String.format("0107%07d", System.nanoTime() / 1000 % 10000000);
	}

	/** Registers the phone number through the app's SMS-auth service; returns the password sent. */
	static String register(String id) throws Exception {
		new AuthWebService().requestSmsAuth(id, "82");
		// Scanned backwards so that the newest line for this number wins if it was sent a password
		// before; the greedy ".*: " strips everything up to the last ": ", leaving the password.
		List<String> lines = Files.readAllLines(Paths.get("stubs/files/outbox.txt"));
		for (int i = lines.size() - 1; i >= 0; i--)
			if (lines.get(i).contains("\tSMS\t" + id + "\t"))
				return lines.get(i).replaceAll(".*: ", "");
		throw new AssertionError("no password for " + id);
	}

	/** Removes the account from the server (32/57, as deleting the account does) from its own link. */
	static void unregister(String id, String pwd) throws Exception {
		// Logs in as the user itself, with the number also given as the display name;
		// try-with-resources closes the link even when the acks check throws.
		try (Peer self = new Peer(id, pwd, id)) {
			self.send(32, 57, Peer.a(id));
			MainListTest.acks(self, 2);
		}
	}

	static List<String> userRows(ViewMain main) {
		List<String> names = new ArrayList<>();
		main.items.forEach(it -> names.add(it.name));
		return names;
	}

	static List<String> storedContacts() {
		// The expected rows are "number name", ordered by contact_id.
		return AppHost.rows("SELECT contact_id, name FROM contact ORDER BY contact_id");
	}

	/** The phone's contacts as the app reads them: "name number". */
	static List<String> phoneBook(AppHost host) {
		List<String> rows = new ArrayList<>();
		// No selection and no sort order, so the rows come in provider order, which the assertions
		// expect to be the order of insertion.
		Cursor c = host.app.getContentResolver().query(Phone.CONTENT_URI, new String[] {Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
		while (c.moveToNext())
			rows.add(c.getString(0) + " " + c.getString(1));
		c.close();
		return rows;
	}

	/** The view with that id in any window now shown (popups included). */
	static View find(AppHost host, int id) {
		// Every window root is searched, not only the top activity, because the add-user form sits
		// in a popup; isShown() skips views that exist but are hidden, and the first visible match
		// wins.
		for (View root : host.windows()) {
			View v = root.findViewById(id);
			if (v != null && v.isShown())
				return v;
		}
		return null;
	}

	@Test
	public void syncAtLoginAndFromTheMenu() throws Exception {
		String id = newUser();
		String pwd = register(id);
		AppHost host = new AppHost();
		// Two mobile numbers and one landline: after login only the two mobiles appear, under
		// their server names and without dashes.
		host.phoneBook.add("철수", "010-2345-6789");
		host.phoneBook.add("영희", "010-3456-7890");
		host.phoneBook.add("세탁소", "02-123-4567");
		try {
			// The login runs a sync (111 -> RefreshTask): the two users become friends.
			ViewMain main = host.loginAs(id, pwd);
			assertEquals(List.of("김철수", "이영희"), userRows(main));
			assertEquals(List.of("01023456789 김철수", "01034567890 이영희"), storedContacts());

			// A second sync from the menu (110 -> ReloadTask) picks up a new phone-book entry.
			host.phoneBook.add("민수", "010-4567-8901");
			main.findViewById(R.id.btnSetup).performClick();
			// waitFor returns the menu activity once it is on top, or fails after 3 s.
			host.waitFor(view_select_menu.class, 3000).findViewById(R.id.ImageButtonSyncBtn).performClick();
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(host.screen().contains("주소록 동기화를 실행 하시겠습니까?"));
			// The confirmation is identified by the screen text, then accepted with its positive
			// button.
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The menu sync finishes asynchronously, so the test waits up to 5 s for the new
			// friend instead of asserting at once.
			assertTrue(host.runUntil(() -> userRows(main).contains("박민수"), 5000));
			assertEquals(List.of("김철수", "박민수", "이영희"), userRows(main));
			assertEquals(List.of("01023456789 김철수", "01034567890 이영희", "01045678901 박민수"), storedContacts());
		} finally {
			host.quit();
			// Runs after quit and even when an assertion failed, so the server never keeps a test
			// user.
			unregister(id, pwd);
		}
	}

	@Test
	public void addUnknownSenderToContacts() throws Exception {
		// Every media source reports 500 ms and no preparation delay, so the received message
		// plays and completes quickly.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		String id = newUser();
		String pwd = register(id);
		AppHost host = new AppHost();
		host.phoneBook.add("철수", "010-2345-6789");
		// Declared outside the try so that finally can delete the recording the server stored for
		// this message.
		File voice = null;
		// An already registered user whose link is closed at the end of the try.
		try (Peer park = new Peer("01045678901", "45678", "박민수")) {
			ViewMain main = host.loginAs(id, pwd);
			assertEquals(List.of("김철수"), userRows(main));
			// 박민수, in neither the list nor the contacts, sends a voice message: after playing it
			// the app offers to add the number.
			String key = park.sendVoice(id, id, 440);
			// The server stores the recording as sender id, underscore, and the key returned by
			// sendVoice, under its record folder.
			voice = new File("stubs/files/record/20240601/" + park.id + "_" + key + ".spx");
			host.waitFor(ViewReceiveMsg.class, 5000);
			assertTrue(host.runUntil(() -> find(host, R.id.editTextAddUserName) != null, 8000));
			assertTrue(host.screen().contains("01045678901 번을"));
			// Its receipt reaches 박민수's phone while online, so the server keeps no report.
			park.find(53, 76, 3000);

			// No name: refused.
			find(host, R.id.ImageButtonAddUser).performClick();
			// An empty name is refused before anything is written: the phone book still holds only
			// the seeded entry.
			assertEquals("이름을 입력 하여 주십시오.", ShadowToast.getTextOfLatestToast());
			assertEquals(List.of("철수 010-2345-6789"), phoneBook(host));

			((EditText) find(host, R.id.editTextAddUserName)).setText("민수");
			find(host, R.id.ImageButtonAddUser).performClick();
			// With a name given, the popup returns to ViewMain, and the new friend appears only
			// after a later sync, hence the wait.
			host.waitFor(ViewMain.class, 3000);
			assertTrue(host.runUntil(() -> userRows(main).contains("박민수"), 5000));
			// The saved number has no dashes, while the seeded entry keeps the format it was added
			// with.
			assertEquals(List.of("철수 010-2345-6789", "민수 01045678901"), phoneBook(host));
			assertEquals(List.of("01023456789 김철수", "01045678901 박민수"), storedContacts());
		} finally {
			// voice is still null if login or sendVoice failed before the path was built.
			if (voice != null)
				voice.delete();
			host.quit();
			unregister(id, pwd);
		}
	}
}

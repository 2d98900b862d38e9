/*
 * Exercises the voice box of one contact as one user who receives from and sends to another.
 * Robolectric's media player shadows stand in for playback. Each test logs in with direct play
 * off, has the contact's Peer send through the server, closes the incoming popup, and opens the
 * box from the main list. The helpers then click cells of the box's list and compare box.messages
 * with the stored rows from ReceiveTest.rows(). Every MediaPlayer created is kept in players, so
 * state() reports the newest player's state; that is how the tests observe playback starting,
 * completing and being released.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.view.ViewBoxVoiceMsg;
import com.welrozo.walkietalk.android.view.ViewMain;
import com.welrozo.walkietalk.android.view.ViewReceiveMsg;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** J8: the voice box of one contact. */
@RunWith(RobolectricTestRunner.class)
public class VoiceBoxTest {
	static final String HONG = "01012345678", KIM = "01023456789";
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void players() {
		// Each source reports a 1000 ms duration and no preparation delay, so a play reaches
		// PLAYBACK_COMPLETED well within the 3 s waits.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Set again before each test because JUnit makes a new instance, and so a new players
		// list, for every test.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	State state() {
		// Returns null before any player exists; otherwise only the latest player counts, so an
		// earlier player's state is never seen.
		return players.isEmpty() ? null : shadowOf(players.get(players.size() - 1)).getState();
	}

	/** Logs in as 홍길동 in bell mode (no message plays by itself). */
	static AppHost login() {
		AppHost host = new AppHost();
		// Written before loginAs so the setting is already stored when the app reads it at login.
		host.app.getSharedPreferences("walkietalk", 0).edit().putBoolean("directPlay", false).commit();
		host.loginAs(HONG, "12345");
		return host;
	}

	/** Touches 김철수's message area in the main list and waits for his voice box. */
	static ViewBoxVoiceMsg openBox(AppHost host) {
		ListView list = host.waitFor(ViewMain.class, 3000).findViewById(R.id.listViewCounselDialog);
		// Only rows laid out as ListView children are scanned, so the contact must be on screen; a
		// single ACTION_DOWN on the row's expand area opens the box.
		for (int i = 0; i < list.getChildCount(); i++)
			if (has(list.getChildAt(i), "김철수"))
				ReceiveTest.touch(list.getChildAt(i).findViewById(R.id.linearLayoutExpend), MotionEvent.ACTION_DOWN);
		ViewBoxVoiceMsg box = host.waitFor(ViewBoxVoiceMsg.class, 3000);
		// Lets the box fill its list before the caller reads cells.
		host.run(300);
		return box;
	}

	/**
	 * Depth-first search for a TextView whose whole text equals text; partial matches do not
	 * count.
	 */
	static boolean has(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (has(((ViewGroup) v).getChildAt(i), text))
				return true;
		return false;
	}

	static View cell(ViewBoxVoiceMsg box, int row, int id) {
		// row is a child index, that is, a visible position, which equals the message index only
		// while the whole list fits on screen.
		return ((ListView) box.findViewById(R.id.listViewCounselDialog)).getChildAt(row).findViewById(id);
	}

	static void closePopup(AppHost host) {
		View close = host.waitFor(ViewReceiveMsg.class, 5000).findViewById(R.id.linearLayoutClose);
		// The close area gets the full down-and-up pair.
		ReceiveTest.touch(close, MotionEvent.ACTION_DOWN);
		ReceiveTest.touch(close, MotionEvent.ACTION_UP);
		host.waitFor(ViewMain.class, 2000);
	}

	/** Holds the box's record button for two seconds and waits until the contact has the message. */
	static void record(AppHost host, ViewBoxVoiceMsg box, Peer to, int before) {
		View rec = box.findViewById(R.id.imageButtonRecodeVoice);
		ReceiveTest.touch(rec, MotionEvent.ACTION_DOWN);
		// The button is held for 2.5 s of the host's clock before release.
		host.run(2500);
		ReceiveTest.touch(rec, MotionEvent.ACTION_UP);
		// before is the count of 53/43 frames the peer had already received, so one more means
		// this recording arrived.
		assertTrue(host.runUntil(() -> to.all(53, 43).size() == before + 1, 5000));
		host.run(300);
	}

	/** Confirms the alert dialog with this message. */
	static void confirm(AppHost host, String message) {
		AlertDialog d = host.dialog(message, 2000);
		assertNotNull(message, d);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the dialog's handler finish before the caller checks the list.
		host.run(200);
	}

	@Test
	public void listPlayRecordAndDelete() throws Exception {
		AppHost host = login();
		try (Peer kim = new Peer(KIM, "23456", "김철수")) {
			kim.sendVoice(HONG, "홍길동", 440);
			// The incoming message opens the receive popup first, and the popup must be closed
			// before the main list can be used.
			closePopup(host);
			ViewBoxVoiceMsg box = openBox(host);
			assertTrue(host.screen().contains("[(김철수)]"));
			assertEquals(1, box.messages.size());

			// Recording here sends to 김철수, and the list shows the new message below.
			record(host, box, kim, 0);
			assertEquals(2, box.messages.size());
			assertEquals(HONG, box.messages.get(1).senderId);
			// The received and the sent message are both stored rows.
			assertEquals(2, ReceiveTest.rows().size());

			// The received one downloads, decodes, plays and is read; the sent one plays from the
			// recording kept on the phone.
			cell(box, 0, R.id.imageViewType).performClick();
			assertTrue(host.runUntil(() -> state() == State.STARTED, 3000));
			assertTrue(ReceiveTest.rows().get(0).contains(" 3 1 "));
			assertTrue(host.runUntil(() -> state() == State.PLAYBACK_COMPLETED, 3000));
			cell(box, 1, R.id.imageViewType).performClick();
			assertTrue(host.runUntil(() -> state() == State.STARTED, 3000));

			// Delete the checked one, then select all and delete all: the list and the store agree.
			cell(box, 0, R.id.checkBoxSelect).performClick();
			box.findViewById(R.id.buttonDeleteSelect).performClick();
			confirm(host, "선택된 아이템을 삭제 하시겠습니까?");
			assertEquals(1, box.messages.size());
			assertEquals(1, ReceiveTest.rows().size());
			// The remaining list item and the only stored row share a message id, so the same
			// message survived in both.
			assertTrue(ReceiveTest.rows().get(0).startsWith(box.messages.get(0).messageId + " "));
			box.findViewById(R.id.checkBoxAll).performClick();
			// checkBoxAll sets every message's checked flag before the delete-all.
			assertTrue(box.messages.get(0).checked);
			box.findViewById(R.id.buttonDeleteAll).performClick();
			confirm(host, "전체 아이템을 삭제 하시겠습니까?");
			assertEquals(0, box.messages.size());
			assertEquals(0, ReceiveTest.rows().size());

			box.findViewById(R.id.buttonGoHome).performClick();
			assertNotNull(host.waitFor(ViewMain.class, 2000));
		}
		host.quit();
	}

	/** Clicks a row's missed-message icon and picks an item of the option dialog it opens. */
	static void option(AppHost host, ViewBoxVoiceMsg box, int row, String expected, int which) {
		View miss = cell(box, row, R.id.imageViewMissIcon);
		// Asserted visible first, so a wrong row fails here rather than at the dialog.
		assertEquals(View.VISIBLE, miss.getVisibility());
		miss.performClick();
		host.run(200);
		// The screen text ends with the dialog's item labels and then its cancel button, so
		// expected names the items in order, and which is the 0-based item clicked.
		assertTrue(host.screen().endsWith(expected + " [취소]"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		host.run(200);
	}

	@Test
	public void missedMessageOptions() throws Exception {
		AppHost host = login();
		try (Peer kim = new Peer(KIM, "23456", "김철수")) {
			// Two messages whose files are not on the server yet: playing them fails, both missed.
			String file1 = KIM + "_" + System.nanoTime() + ".spx", file2 = KIM + "_" + System.nanoTime() + ".spx";
			kim.message(HONG, "홍길동", file1);
			String key2 = kim.message(HONG, "홍길동", file2);
			ViewReceiveMsg popup = host.waitFor(ViewReceiveMsg.class, 5000);
			host.run(300);
			// Play-now tries the first message and next moves on to the second; the wait needs
			// both stored rows to contain " 4 0 ".
			popup.findViewById(R.id.ImageButtonPlaynow).performClick();
			host.run(1000);
			popup.findViewById(R.id.imageButtonNext).performClick();
			assertTrue(host.runUntil(() -> ReceiveTest.rows().stream().filter(r -> r.contains(" 4 0 ")).count() == 2, 3000));
			closePopup(host);

			// The first is deleted from its option dialog.
			ViewBoxVoiceMsg box = openBox(host);
			// Item 1 deletes the message: both the list and the store drop to one.
			option(host, box, 0, "[다시수신하기] [수신취소하기]", 1);
			assertEquals(1, box.messages.size());
			assertEquals(1, ReceiveTest.rows().size());
			// The second is received again once its file is there: it plays and is read.
			kim.uploadTone(file2, 440);
			option(host, box, 0, "[다시수신하기] [수신취소하기]", 0);
			assertTrue(host.runUntil(() -> state() == State.STARTED, 3000));
			// The whole stored row is the key, two status fields and the file name.
			assertEquals(key2 + " 3 1 " + file2, ReceiveTest.rows().get(0));

			// A sent message the server never acknowledged (status 0) is sent again: the same file
			// under a new key.
			record(host, box, kim, 0);
			String sentKey = box.messages.get(1).messageId;
			// Sets the sent message's status to "0" in the database; the box is then left and
			// reopened so its list is built again.
			UCSApplication.getInstance().getDatabase().setStatus(sentKey, "0");
			box.findViewById(R.id.buttonGoHome).performClick();
			box = openBox(host);
			// Row 1 is the sent message, below the received one.
			option(host, box, 1, "[다시전송하기] [전송취소하기]", 0);
			assertTrue(host.runUntil(() -> kim.all(53, 43).size() == 2, 5000));
			Peer.Frame again = kim.all(53, 43).get(1);
			// Field 3 matches and field 0 differs: the same file was sent again under a new key.
			assertEquals(kim.all(53, 43).get(0).a(3), again.a(3));
			assertNotEquals(sentKey, again.a(0));
			// The stored row now starts with the new key, and there are still only two rows.
			assertTrue(host.runUntil(() -> ReceiveTest.rows().get(1).startsWith(again.a(0) + " 2 "), 3000));
			assertEquals(2, ReceiveTest.rows().size());

			// Leaving the box while a message plays stops and releases its player.
			cell(box, 0, R.id.imageViewType).performClick();
			assertTrue(host.runUntil(() -> state() == State.STARTED, 3000));
			box.findViewById(R.id.buttonGoHome).performClick();
			host.run(100);
			// END is the shadow state after release(), so leaving the box must release the player,
			// not only stop it.
			assertEquals(State.END, state());
		}
		host.quit();
	}
}

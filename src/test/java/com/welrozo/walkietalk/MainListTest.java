/*
 * Holds list helpers that other tests share (rows, rowView, acks, text) and one test of the main
 * list. The test makes a new server user, uploads a photo for that user through a Peer, and puts
 * the user in the phone book. It also stores an unheard message in the local database, then logs
 * in. It checks the row order, the photo taken from ImageLoader's cache, the message counters and
 * the selection count. The finally block deletes the photo file, quits the host and unregisters
 * the user, even after a failed assertion.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrozo.walkietalk.android.country.ImageLoader;
import com.welrozo.walkietalk.android.database.TalkDatabase;
import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.view.ViewMain;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainListTest {
	/** The names of the list's rows, users then groups, each group with its member count. */
	static List<String> rows(ViewMain main) {
		List<String> names = new ArrayList<>();
		for (ChatListItem it : main.items)
			names.add(it.type == 0 ? it.name : it.groupName + "(" + it.group.members.size() + ")");
		return names;
	}

	/** The row now shown for the list position. */
	static View rowView(ViewMain main, int position) {
		ListView list = main.findViewById(R.id.listViewCounselDialog);
		// getChildAt counts from the first visible row, so the position is shifted by
		// getFirstVisiblePosition; a row scrolled out of view gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Waits until the server has acknowledged the peer's first n packets. */
	static void acks(Peer peer, int n) throws InterruptedException {
		// Polls every 20 ms for up to 3 s, counting frames of type 33, sub 36 while holding the
		// list's lock.
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20))
			synchronized (peer.frames) {
				if (peer.frames.stream().filter(f -> f.type == 33 && f.sub == 36).count() >= n)
					return;
			}
		fail("no ack");
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void listsFriendsAndGroupsSelectsAndShowsPhotoAndCounters() throws Exception {
		// A friend with a photo: a new user who uploads one from their phone (removed at the end).
		String photoUser = SyncTest.newUser();
		String pwd = SyncTest.register(photoUser);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A blank 60 by 60 JPEG is enough to serve as the photo.
		ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		File photo = new File("stubs/files/usrphoto/" + photoUser + ".jpg");
		AppHost host = new AppHost();
		try (Peer peer = new Peer(photoUser, pwd, photoUser)) {
			Peer.upload("usrphoto", photoUser + ".jpg", jpeg.toByteArray());
			// Waiting for two acknowledgements means the server has taken the peer's packets
			// before the app logs in.
			peer.send(60, 84, Peer.a(photoUser), Peer.b(photoUser));
			acks(peer, 2);
			// The phone's contacts (synced at login) and a voice message from 김철수 stored unheard.
			host.phoneBook.add("철수", "010-2345-6789");
			// The phone book entry holds the new user's id as its number, and the row then shows
			// that id as its name.
			host.phoneBook.add("사진", photoUser);
			TalkDatabase db = new TalkDatabase();
			db.open("01012345678");
			db.saveMessage("m" + System.nanoTime(), "01012345678", "01023456789", "a.spx", "20240601120000", "3",
					"ANDROID", "3", "홍길동", "김철수", "file1", "record\\20240601");
			// Closed again so that the app opens the database itself at login.
			db.close();

			ViewMain main = host.loginAs("01012345678", "12345");
			// The new friend arrives with the sync after login; the extra 500 ms lets the rest of
			// the list settle.
			assertTrue(host.runUntil(() -> rows(main).contains(photoUser), 10000));
			host.run(500);
			// The row order fixes the positions used below: 0 is the photo user, 1 to 3 are
			// friends, and 4 and 5 are groups.
			assertEquals(List.of(photoUser, "김철수", "박민수", "이영희", "가족(2)", "등산 모임(2)"), rows(main));
			assertEquals("즉시수신모드", text(main.getWindow().getDecorView(), R.id.textViewModeType));

			// The photo comes from the web server through ImageLoader.
			String url = "http://203.0.113.10/usrphoto/" + photoUser + ".jpg";
			assertTrue(host.runUntil(() -> ImageLoader.cache.get(url) != null, 5000));
			ImageView picture = rowView(main, 0).findViewById(R.id.imageUserPicture);
			// The row must show the very Bitmap held in the cache under that URL.
			assertSame(ImageLoader.cache.get(url), ((BitmapDrawable) picture.getDrawable()).getBitmap());

			// 김철수's counters come from the database: one message, not heard yet.
			View kim = rowView(main, 1);
			// Row 1 counts the single message stored before login.
			assertEquals("1", text(kim, R.id.textViewNewMsgCount));
			assertEquals(View.VISIBLE, kim.findViewById(R.id.textViewNewMsgCount).getVisibility());
			assertEquals(View.VISIBLE, kim.findViewById(R.id.linearLayoutReceivedMsgCount).getVisibility());
			// Row 2 has no stored message, so its counter stays hidden.
			assertEquals(View.INVISIBLE, rowView(main, 2).findViewById(R.id.linearLayoutReceivedMsgCount).getVisibility());

			// A user counts one, a group its members; the release button clears the selection.
			ListView list = main.findViewById(R.id.listViewCounselDialog);
			// Row 1 counts one and row 4, a group, counts its two members, giving 3; unselecting
			// row 1 leaves 2.
			shadowOf(list).performItemClick(1);
			shadowOf(list).performItemClick(4);
			host.run(300);
			assertEquals("3", text(main.getWindow().getDecorView(), R.id.textViewSelectedCount));
			assertTrue(main.items.get(1).selected && main.items.get(4).selected);
			shadowOf(list).performItemClick(1);
			host.run(300);
			assertEquals("2", text(main.getWindow().getDecorView(), R.id.textViewSelectedCount));
			main.findViewById(R.id.btnReleaseSelection).performClick();
			host.run(300);
			assertEquals("0", text(main.getWindow().getDecorView(), R.id.textViewSelectedCount));
			assertFalse(main.items.get(4).selected);
		} finally {
			// Cleanup runs in this order: photo file, host, then the server account.
			photo.delete();
			host.quit();
			SyncTest.unregister(photoUser, pwd);
		}
	}
}

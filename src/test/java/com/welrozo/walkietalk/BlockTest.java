/*
 * Tests log in through AppHost, close the notice the login shows, and act on ViewMain's friend
 * list as a user would: open a friend's profile popup from the row's photo, block from it, and
 * release from the block list screen. They check ViewMain's items and the server-side block list
 * read through NotifyWebService, and each finally block deletes the entry on the server so the
 * next test starts with the list empty.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.notify.NotifyWebService;
import com.welrozo.walkietalk.android.view.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J13: a friend's profile popup and blocking from it (SetMyAlamItem -> ViewMain 113); J14: the
 * block list and releasing (GetMyAlarmList, DelteAlarmItem -> ViewMain 114). 홍길동 blocks his
 * friend 박민수; each test leaves the server's block list empty, as it found it.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockTest {
	/**
	 * Phone number of the friend being blocked; the server's block list stores it as number, tab,
	 * name.
	 */
	static final String PARK = "01045678901";

	@Test
	public void profilePopupBlocksAFriend() {
		AppHost host = new AppHost();
		ViewMain main = login(host);
		try {
			// The photo of 박민수's row opens his profile: name and status. 닫기 in the confirmation
			// blocks nobody and closes the popup.
			View popup = openProfile(host, main, "박민수");
			assertEquals("박민수", text(popup, R.id.textViewUserNameProfile));
			assertEquals("운동 중", text(popup, R.id.textViewUserStatus));
			popup.findViewById(R.id.imageButtonBolckUser).performClick();
			// The negative button cancels: the popup closes but the server's list stays empty.
			host.dialog("박민수 번호를 친구목록에서 차단 하시겠습니까? ", 1000).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			host.run(100);
			assertFalse(popup.isShown());
			assertEquals("", new NotifyWebService().getMyAlarmList().items);

			popup = block(host, main, "박민수");
			assertFalse(popup.isShown());
			// row returns null once the blocked friend is gone from ViewMain's items.
			assertNull(row(main, "박민수"));
			assertEquals(PARK + "\t박민수", new NotifyWebService().getMyAlarmList().items);
		} finally {
			// Runs even when an assertion fails, so the server's block list carries no entry into
			// another test.
			new NotifyWebService().deleteAlarmItem(PARK, "박민수");
			host.quit();
		}
	}

	@Test
	public void blockListReleasesAUser() {
		AppHost host = new AppHost();
		ViewMain main = login(host);
		try {
			block(host, main, "박민수");
			main.findViewById(R.id.btnSetup).performClick();
			host.waitFor(view_select_menu.class, 3000).findViewById(R.id.ImageButtonBlockUser).performClick();
			ViewBlockUserList blocked = host.waitFor(ViewBlockUserList.class, 3000);
			ListView list = blocked.findViewById(R.id.listViewCounselDialog);
			// The list gets its rows only after a wait, so the test waits up to 5 s for exactly
			// one row.
			assertTrue(host.runUntil(() -> list.getChildCount() == 1, 5000));
			assertEquals("박민수", text(list.getChildAt(0), R.id.textViewUserName));

			// 닫기 keeps him blocked; 확인 releases him and he is back in ViewMain's list.
			list.getChildAt(0).findViewById(R.id.imageButtonRelease).performClick();
			host.dialog("친구목록에서 해제 하시겠습니까? ", 1000).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			host.run(100);
			// Still one row after the negative button shows that cancelling kept the block.
			assertEquals(1, list.getChildCount());
			list.getChildAt(0).findViewById(R.id.imageButtonRelease).performClick();
			host.dialog("친구목록에서 해제 하시겠습니까? ", 1000).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			host.run(200);
			assertEquals("차단 친구에서 해제 되었습니다.", ShadowToast.getTextOfLatestToast());
			assertEquals(0, list.getChildCount());
			assertEquals("", new NotifyWebService().getMyAlarmList().items);
			blocked.findViewById(R.id.buttonGoHome).performClick();
			// assertSame shows the home button returned to the same ViewMain instance rather than
			// starting a new one.
			assertSame(main, host.waitFor(ViewMain.class, 3000));
			host.run(100);
			ChatListItem park = row(main, "박민수");
			assertEquals(PARK, park.peerId);
			assertEquals("운동 중", park.memo);
		} finally {
			new NotifyWebService().deleteAlarmItem(PARK, "박민수");
			host.quit();
		}
	}

	/** Logs in as 홍길동 and closes the notice the login shows. */
	private static ViewMain login(AppHost host) {
		ViewMain main = host.loginAs("01012345678", "12345");
		// The notice is closed through its negative button before the list is used.
		host.dialog(NoticeTest.NOTICE, 5000).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.run(100);
		return main;
	}

	/** Clicks the photo of the named user's row in ViewMain's list; returns the popup shown. */
	private static View openProfile(AppHost host, ViewMain main, String name) {
		ListView list = main.findViewById(R.id.listViewCounselDialog);
		// A ListView only has children for visible rows, so the child index is the item's position
		// minus the first visible position, and the row must be on screen.
		int position = main.items.indexOf(row(main, name));
		list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.imageUserPicture).performClick();
		host.run(100);
		// The profile popup is a window of its own, found as the one that holds the block button;
		// null if none shows.
		for (View window : host.windows())
			if (window.findViewById(R.id.imageButtonBolckUser) != null)
				return window;
		return null;
	}

	/** Blocks the named user from his profile popup, as a user does; returns the popup. */
	private static View block(AppHost host, ViewMain main, String name) {
		View popup = openProfile(host, main, name);
		popup.findViewById(R.id.imageButtonBolckUser).performClick();
		host.dialog(name + " 번호를 친구목록에서 차단 하시겠습니까? ", 1000).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(200);
		return popup;
	}

	private static ChatListItem row(ViewMain main, String name) {
		// Only type 0 items are matched by name, and the first match is returned.
		for (ChatListItem item : main.items)
			if (item.type == 0 && item.name.equals(name))
				return item;
		return null;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}

package com.welrozo.walkietalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.view.*;

import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J15: the notice check at login (GetNotifyInfo), the notice list (GetNotifyList) and a notice's
 * body (GetNotifyItem). The server's current notice is 2, "그룹 기능 안내", linking /notice/2.html.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
	/**
	 * Dialog text as the app shows it: the title, a blank line, then the contents; other tests use
	 * it to find and dismiss the login notice.
	 */
	static final String NOTICE = "그룹 기능 안내\n\n친구를 선택하고 그룹을 만들면 여러 명에게 한 번에 음성 메시지를 보낼 수 있습니다.";

	@Test
	public void noticeAtLoginOpensItsLinkAndTheListLoadsBodies() {
		AppHost host = new AppHost();
		ViewMain main = host.loginAs("01023456789", "23456");
		AlertDialog notice = host.dialog(NOTICE, 5000);
		// The session flag is already set while the dialog is still up.
		assertTrue(UCSApplication.getInstance().getSession().newNotice);
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ViewWeb web = host.waitFor(ViewWeb.class, 3000);
		assertEquals("공지사항", ((TextView) web.findViewById(R.id.webview_title)).getText().toString());
		assertTrue(shadowOf((WebView) web.findViewById(R.id.webview1472link)).getLastLoadedUrl().endsWith("/notice/2.html"));
		web.findViewById(R.id.buttonGoHome).performClick();
		assertSame(main, host.waitFor(ViewMain.class, 3000));

		main.findViewById(R.id.btnSetup).performClick();
		host.waitFor(view_select_menu.class, 3000).findViewById(R.id.ImageButtonNotice).performClick();
		ViewNotify notify = host.waitFor(ViewNotify.class, 3000);
		ListView list = notify.findViewById(R.id.lstvw_notify);
		// The list fills asynchronously, so the test waits up to 5000 ms for both rows instead of
		// checking at once.
		assertTrue(host.runUntil(() -> list.getChildCount() == 2, 5000));
		assertEquals("그룹 기능 안내", text(list.getChildAt(0), R.id.textViewTitle));
		assertEquals("03/01", text(list.getChildAt(0), R.id.textViewDate));
		assertEquals("서비스 오픈 안내", text(list.getChildAt(1), R.id.textViewTitle));

		// A tap on a title loads and shows its body; a tap on another closes the first.
		list.getChildAt(1).findViewById(R.id.linearLayoutTitle).performClick();
		// host.run gives the body request time to return before the text is read.
		host.run(100);
		assertEquals("com.welrozo.walkietalk 서비스를 시작합니다. 길게 눌러 말하고 놓으면 전송됩니다.", text(list.getChildAt(1), R.id.textViewContents));
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.linearLayoutContents).getVisibility());
		list.getChildAt(0).findViewById(R.id.linearLayoutTitle).performClick();
		host.run(100);
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.linearLayoutContents).getVisibility());
		assertEquals("친구를 선택하고 그룹을 만들면 여러 명에게 한 번에 음성 메시지를 보낼 수 있습니다.", text(list.getChildAt(0), R.id.textViewContents));
		notify.findViewById(R.id.buttonGoHome).performClick();
		assertSame(main, host.waitFor(ViewMain.class, 3000));
		host.quit();
	}

	@Test
	public void closedNoticeComesBackUnlessNotToBeShownAgain() {
		AppHost host = new AppHost();
		host.loginAs("01023456789", "23456");
		host.dialog(NOTICE, 5000).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Negative only closes the dialog and stores nothing, so the second login shows the notice
		// again.
		host.run(100);
		host.quit();

		host.loginAs("01023456789", "23456");
		host.dialog(NOTICE, 5000).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		host.run(100);
		// Neutral records notice 2 as closed in the local database, which is what keeps the dialog
		// away at the third login.
		assertTrue(UCSApplication.getInstance().getDatabase().isClosedNotify(2));
		host.quit();

		// The check still runs and flags the new notice, but shows no dialog.
		UCSApplication.getInstance().getSession().newNotice = false;
		host.loginAs("01023456789", "23456");
		assertTrue(host.runUntil(() -> UCSApplication.getInstance().getSession().newNotice, 5000));
		// A null after 300 ms shows that no notice dialog came up.
		assertNull(host.dialog(NOTICE, 300));
		host.quit();
	}

	@Test
	public void updateDialogOpensTheUpdatesLinkBesideANoticeWithAnother() throws Exception {
		// Servers of its own on another loopback address: an update above 1017 with its own link.
		Path data = Files.createTempFile("update", ".json");
		// %1$s puts the same type, dates, visibility and file fields into both the notice and the
		// update, so the two differ only in key, title, contents, link and version.
		Files.writeString(data, """
				{"login_limits": {"short": 50, "long": 150, "default_volume": 5, "max_volume": 5},
				 "file_servers": [], "groups": [], "blocks": {}, "pages": {},
				 "users": [{"id": "01090001111", "password": "1111", "name": "갑", "status": "", "email": "", "img_regdate": ""},
				           {"id": "01090002222", "password": "2222", "name": "을", "status": "", "email": "", "img_regdate": ""}],
				 "friends": {"01090001111": ["01090002222"]},
				 "notices": [{"UNIQ_KEY": 7, %1$s, "TITLE": "점검", "CONTENTS": "안내", "LINK": "/notice/7.html"}],
				 "update": {"UNIQ_KEY": 8, %1$s, "TITLE": "새 버전", "CONTENTS": "받기", "LINK": "/update.html", "VERSION": "1018"}}
				""".formatted("\"NOTI_TYPE\": 0, \"REG_DATE\": \"20240101090000\", \"START_DATE\": \"20240101000000\", "
				+ "\"END_DATE\": \"20991231235959\", \"VISIBLE\": 1, \"FILENAME\": \"\""));
		ProcessBuilder builder = new ProcessBuilder("python3", "stubs/servers.py", data.toString()).inheritIO();
		builder.environment().put("WALKIETALK_HOST", "127.0.0.3");
		Process servers = builder.start();
		// Saved so it can be restored in finally; Peer reads this property as its server host.
		String server = System.getProperty("walkietalk.host");
		System.setProperty("walkietalk.host", "127.0.0.3");
		AppHost host = new AppHost();
		try {
			// Waits for the new servers to accept connections on port 80, with up to 50 tries 100
			// ms apart, about five seconds; the first connection that opens ends the loop.
			for (int i = 0; i < 50; i++, Thread.sleep(100))
				try (Socket web = new Socket("127.0.0.3", 80)) {
					break;
				} catch (java.io.IOException e) {
				}
			host.loginAs("01090001111", "1111");
			// Both dialogs appear; the update dialog is held so its positive button can be pressed
			// after the notice dialog is checked.
			AlertDialog update = host.dialog("새 버전\n\n받기", 5000);
			assertNotNull(host.dialog("점검\n\n안내", 5000));
			update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			host.run(100);
			// The positive button sends the update's LINK out of the app as an intent whose data
			// joins that link to the server host.
			assertEquals(Uri.parse("http://127.0.0.3/update.html"), host.outside.get(host.outside.size() - 1).getData());
		} finally {
			host.quit();
			System.setProperty("walkietalk.host", server);
			servers.destroy();
			Files.delete(data);
		}
	}

	/**
	 * Reads the text of one view in a list row as a String.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}

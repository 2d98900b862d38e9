/*
 * Runs registration end to end through the UI with a random number, then deletes the account from
 * the settings screen, first cancelling and then confirming. Before the delete, the test leaves
 * traces in three places: a notice closed for good in the app's database, a photo file the server
 * serves over HTTP, and the stored credentials. After the delete it checks that each trace is
 * gone. It also checks that logging in again with the old password is refused. The password is
 * read from the server's SMS outbox file.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.view.ViewMain;
import com.welrozo.walkietalk.android.view.ViewRegister;
import com.welrozo.walkietalk.android.view.ViewSetup;
import com.welrozo.walkietalk.android.view.view_select_menu;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J21: a freshly registered user deletes the account from the settings. */
@RunWith(RobolectricTestRunner.class)
public class UnregisterTest {
	private static final String NOTICE = "그룹 기능 안내\n\n친구를 선택하고 그룹을 만들면 여러 명에게 한 번에 음성 메시지를 보낼 수 있습니다.";

	@Test
	public void deleteAccount() throws Exception {
		// Adds 1,000,000 to an int in [0, 8,999,999), so the suffix always has seven digits and
		// the number has eleven; for example, random 0.5 gives 1000000 + 4499999 = 5499999.
		String phone = "0109" + (1000000 + (int) (Math.random() * 8999999));
		AppHost host = new AppHost();
		host.launch(0);
		ViewRegister register = host.waitFor(ViewRegister.class, 5000);
		((EditText) register.findViewById(R.id.EditTextUserID)).setText(phone);
		register.findViewById(R.id.buttonRequest).performClick();
		// Waits up to 5 s for the server's answer, and the password can only be read from the
		// outbox after that answer.
		host.dialog("인증 요청을 완료 했습니다.", 5000).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String password = passwordSentTo(phone);
		((EditText) register.findViewById(R.id.editTextUserPWD)).setText(password);
		register.findViewById(R.id.btnComplete).performClick();
		ViewMain main = host.waitFor(ViewMain.class, 5000);
		// Something in the user's database: the notice closed for good.
		host.dialog(NOTICE, 10000).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Gives the neutral button's handler time to write to the database before the check.
		host.run(200);
		UCSApplication app = UCSApplication.getInstance();
		// Notice 2 closed for good must read true here and false after the delete, showing that
		// the user's database was cleared.
		assertTrue(app.getDatabase().isClosedNotify(2));
		// The user's photo on the server.
		Path photo = Paths.get("stubs/files/usrphoto/" + phone + ".jpg");
		Files.createDirectories(photo.getParent());
		// The two bytes of a JPEG start marker are enough, since only the server's 200/404 status
		// is checked.
		Files.write(photo, new byte[] {(byte) 0xFF, (byte) 0xD8});
		// The server's host comes from the walkietalk.host system property, as in WebTest.
		String photoUrl = "http://" + System.getProperty("walkietalk.host") + "/usrphoto/" + phone + ".jpg";
		assertEquals(200, status(photoUrl));

		main.findViewById(R.id.btnSetup).performClick();
		host.waitFor(view_select_menu.class, 3000).findViewById(R.id.ImageButtonConfig).performClick();
		ViewSetup setup = host.waitFor(ViewSetup.class, 3000);
		String question = "ID 및 사용자의 모든 정보가 서버에서 삭제되며, 접속이 종료됩니다. \r\n 삭제하시겠습니까?";
		// Cancel keeps everything.
		setup.findViewById(R.id.LinearLayoutDeleteUser).performClick();
		// Cancelling must leave the settings screen on top and the photo on the server.
		host.dialog(question, 2000).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.run(1000);
		assertSame(setup, host.top());
		assertEquals(200, status(photoUrl));

		setup.findViewById(R.id.LinearLayoutDeleteUser).performClick();
		host.dialog(question, 2000).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming ends on the registration screen; the later assertSame checks that nothing
		// else opened over it in the next second.
		register = host.waitFor(ViewRegister.class, 5000);
		host.run(1000);
		assertSame(register, host.top());
		SharedPreferences prefs = app.getSharedPreferences("walkietalk", 0);
		// Neither stored credential may remain.
		assertFalse(prefs.contains("userID") || prefs.contains("userPWD"));
		assertEquals("", app.getSession().getAuthCode()); // the push service's answer to UNREGISTER
		assertTrue(app.getRoster().getEntries().isEmpty());
		assertFalse(app.getDatabase().isClosedNotify(2));
		// The server removed the photo together with the account.
		assertEquals(404, status(photoUrl));
		// The server no longer knows the user.
		((EditText) register.findViewById(R.id.EditTextUserID)).setText(phone);
		((EditText) register.findViewById(R.id.editTextUserPWD)).setText(password);
		// The same number and password now get the unknown-user dialog, so the account is gone
		// from the server and not just logged out on the phone.
		register.findViewById(R.id.btnComplete).performClick();
		assertNotNull(host.dialog("등록되지 않은 사용자입니다.", 3000));
		host.quit();
	}

	/** The password the server's SMS carried to that phone (stubs/files/outbox.txt). */
	private static String passwordSentTo(String phone) throws Exception {
		String password = null;
		for (String line : Files.readAllLines(Paths.get("stubs/files/outbox.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			// Lines are tab-separated: f[1] is the kind, f[2] the number, and f[3] the text whose
			// last space-separated word is the password. Later lines overwrite earlier ones, so
			// the newest SMS wins, and null means none was sent.
			if (f.length > 3 && f[1].equals("SMS") && f[2].equals(phone))
				password = f[3].substring(f[3].lastIndexOf(' ') + 1);
		}
		return password;
	}

	private static int status(String url) throws Exception {
		// getResponseCode returns 404 as a code without throwing, so the same helper checks both
		// existence and deletion.
		return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
	}
}

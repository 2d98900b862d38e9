/*
 * Covers leaving the main screen and the logouts that happen when the server refuses a login.
 * backTwiceExits presses Back twice. The first press only warns with a toast, and the second
 * closes ViewMain, drops the link and clears the user id. refusedLogin stores the credentials in
 * the "walkietalk" preferences before launch, so the app logs in with them as it starts. The
 * server's refusal shows a dialog, and its button must lead to registration with the session
 * marked logged out and the socket closed.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.view.ViewMain;
import com.welrozo.walkietalk.android.view.ViewRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J25: leaving ViewMain with Back, and the dialogs that log out when the server refuses the login. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
	@Test
	public void backTwiceExits() {
		AppHost host = new AppHost();
		ViewMain main = host.loginAs("01045678901", "45678");
		UCSApplication app = UCSApplication.getInstance();
		assertTrue(app.connection.isSocketConnected());

		back(host, main);
		assertEquals("'뒤로'버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
		// After the first press ViewMain is still on top.
		assertSame(main, host.top());
		back(host, main);
		// No activity is left after the second press.
		assertNull(host.top());
		// Not kept logged in: the session ends with the link.
		assertFalse(app.connection.isSocketConnected());
		// The user id is cleared to an empty string.
		assertEquals("", app.getMemberInfo().userId);
		host.quit();
	}

	@Test
	public void wrongPasswordLogsOut() {
		refusedLogin("01045678901", "99999", "암호가 잘못 되었습니다.");
	}

	@Test
	public void unknownUserLogsOut() {
		refusedLogin("01099990000", "99999", "등록되지 않은 유저입니다.");
	}

	/** Starts the app with stored credentials the server refuses; the dialog's button leads to registration. */
	private static void refusedLogin(String id, String password, String message) {
		AppHost host = new AppHost();
		// commit writes at once, so the stored id and password are in place before launch reads
		// them.
		host.app.getSharedPreferences("walkietalk", 0).edit().putString("userID", id).putString("userPWD", password).commit();
		host.launch(0);
		// Waits up to 10 s for the dialog with this message, then presses its positive button.
		host.dialog(message, 10000).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertNotNull(host.waitFor(ViewRegister.class, 3000));
		host.run(500);
		assertTrue(host.top() instanceof ViewRegister);
		assertTrue(UCSApplication.getInstance().getSession().loggedOut);
		assertFalse(UCSApplication.getInstance().connection.isSocketConnected());
		host.quit();
	}

	private static void back(AppHost host, ViewMain main) {
		// A full press, key down then key up, followed by run(300) so that the toast or the finish
		// takes effect.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.run(300);
	}
}

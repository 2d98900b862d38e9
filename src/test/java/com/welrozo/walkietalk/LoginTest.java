/*
 * Checks logging in through the registration screen. A good id and password reach ViewMain with
 * the list filled and the credentials stored. Each bad input is answered by its own dialog, and
 * nothing is stored. Stored credentials with a wrong password end on a dialog that leads back to
 * registration. open launches with no stored user and answers the consent dialog. login types both
 * fields, presses the button, and returns the message of the next alert dialog, closing it so that
 * the next call starts from the same screen.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.view.ViewMain;
import com.welrozo.walkietalk.android.view.ViewRegister;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** J4: logging in from the registration screen (SOAP check) and the TCP login that follows. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private final AppHost host = new AppHost();

	@After
	public void quit() {
		host.quit();
	}

	@Test
	public void loginFromRegistration() {
		ViewRegister register = open();
		type(register, R.id.EditTextUserID, "01034567890");
		type(register, R.id.editTextUserPWD, "34567");
		register.findViewById(R.id.btnComplete).performClick();
		// Waits up to 20 s for both conditions: ViewMain on top and its list filled.
		assertTrue(host.runUntil(() -> host.top() instanceof ViewMain && !((ViewMain) host.top()).items.isEmpty(), 20000));
		String screen = host.screen();
		// The screen text is the assertion message, so a failure prints what was shown.
		assertTrue(screen, screen.contains("[김철수]") && screen.contains("[홍길동]") && screen.contains("[가족]"));
		// These are the same preferences keys that wrongStoredPassword and LeaveTest set before
		// launch.
		SharedPreferences prefs = host.app.getSharedPreferences("walkietalk", 0);
		assertEquals("01034567890", prefs.getString("userID", ""));
		assertEquals("34567", prefs.getString("userPWD", ""));
		// The server's 31/70 answered the TCP login.
		assertEquals("01034567890", UCSApplication.getInstance().getMemberInfo().userId);
		assertTrue(UCSApplication.getInstance().getMemberInfo().sessionId.length() > 0);
	}

	@Test
	public void loginChecks() {
		ViewRegister register = open();
		// The order of checks is: empty id; 9 digits, one short of 10; empty password; 4
		// characters, one short of 5; a wrong password; an unknown id.
		assertEquals("전화번호를 입력해주세요", login(register, "", ""));
		assertEquals("전화번호는 최소 10 자리 이상 입력 하여 주십시오.", login(register, "010345678", "34567"));
		assertEquals("암호를 입력해주세요", login(register, "01034567890", ""));
		assertEquals("암호는 최소 5자리 이상 입력 하여 주십시오", login(register, "01034567890", "3456"));
		assertEquals("비밀번호가 일치하지 않습니다.", login(register, "01034567890", "34568"));
		assertEquals("등록되지 않은 사용자입니다.", login(register, "01099999999", "34567"));
		assertEquals(register, host.top());
		// A refused login stores no user id.
		assertEquals("", host.app.getSharedPreferences("walkietalk", 0).getString("userID", ""));
	}

	@Test
	public void wrongStoredPassword() {
		host.app.getSharedPreferences("walkietalk", 0).edit().putString("userID", "01012345678").putString("userPWD", "54321").commit();
		host.launch(0);
		AlertDialog wrong = host.dialog("암호가 잘못 되었습니다.", 20000);
		assertNotNull(host.screen(), wrong);
		wrong.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNotNull(host.waitFor(ViewRegister.class, 3000));
	}

	/** Starts the app with no stored user: the registration screen, its consent dialog accepted. */
	private ViewRegister open() {
		host.launch(0);
		ViewRegister register = host.waitFor(ViewRegister.class, 5000);
		host.run(200);
		// The consent dialog is answered through its negative button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.run(100);
		return register;
	}

	/** Types the id and password, presses login and returns the message of the dialog that answers. */
	private String login(ViewRegister register, String id, String password) {
		type(register, R.id.EditTextUserID, id);
		type(register, R.id.editTextUserPWD, password);
		// The dialog from before the press is kept so the wait can tell a new dialog from it by
		// identity.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		register.findViewById(R.id.btnComplete).performClick();
		assertTrue(host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String msg = Shadows.shadowOf(d).getMessage().toString();
		// Closing the dialog leaves the registration screen ready for the next call.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(100);
		return msg;
	}

	private static void type(ViewRegister register, int id, String text) {
		((EditText) register.findViewById(id)).setText(text);
	}
}

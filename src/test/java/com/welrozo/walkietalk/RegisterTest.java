/*
 * Drives the registration screen against the running auth services, reading the outbox file in
 * which they log each SMS or e-mail they send. open() launches the app with no stored user and
 * dismisses the consent dialog, pick() goes through the country picker, and request() presses the
 * request button and returns the answering dialog's message. Each test notes the outbox size
 * first, so sentTo only counts lines its own requests added. The SMS test also points
 * walkietalk.host at an address with no server to see the network failure message.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrozo.walkietalk.android.view.ViewRegister;
import com.welrozo.walkietalk.android.view.view_sms_auth;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J2 and J3: the registration screen asks the SMS or e-mail auth service to send the password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * Resolved against the working directory the tests run from; the file only grows, which sentTo
	 * relies on.
	 */
	private static final Path OUTBOX = Paths.get("stubs/files/outbox.txt");
	/**
	 * JUnit makes a new instance for each test, so each test gets its own AppHost, closed by
	 * quit().
	 */
	private final AppHost host = new AppHost();

	@After
	public void quit() {
		host.quit();
	}

	@Test
	public void smsAuthWithCountryPicker() throws Exception {
		ViewRegister register = open();
		// Each country shows its own calling code.
		assertEquals("+242", pick(register, "콩고"));
		assertEquals("+993", pick(register, "트르크메니스탄"));
		assertEquals("+82", pick(register, "대한민국"));
		assertEquals("대한민국", text(register, R.id.buttonSelectLC));

		// Lines already in the outbox from earlier runs or tests are skipped by starting from this
		// count.
		int sent = outbox().size();
		type(register, R.id.EditTextUserID, "01056789012");
		assertEquals("인증 요청을 완료 했습니다.", request(register));
		List<String> out = sentTo(sent, "\tSMS\t01056789012\t");
		assertEquals(1, out.size());
		// The line ends with a space and the password for this number.
		assertTrue(out.get(0), out.get(0).endsWith(" 56789"));

		// The service refuses a short number with its message; an empty one is not sent.
		type(register, R.id.EditTextUserID, "0105678");
		assertEquals("휴대폰 번호를 정확히 입력하여 주십시오.", request(register));
		type(register, R.id.EditTextUserID, "");
		assertEquals("휴대전화 번호를 입력 하여 주십시오.", request(register));
		// The filter also matches the earlier successful line, since "0105678" is a prefix of the
		// full number, so a count still at 1 means the refused and empty requests added nothing.
		assertEquals(1, sentTo(sent, "\tSMS\t0105678").size());
		// No server answers: the call itself fails.
		String server = System.getProperty("walkietalk.host");
		// No server listens there, so the request fails at the connection; the finally block
		// restores the property for later tests.
		System.setProperty("walkietalk.host", "127.0.0.254");
		try {
			type(register, R.id.EditTextUserID, "01056789012");
			assertEquals("네트워크 상태를 확인 하여 주십시오", request(register));
		} finally {
			System.setProperty("walkietalk.host", server);
		}
	}

	@Test
	public void emailAuth() throws Exception {
		ViewRegister register = open();
		// The mode button switches from the SMS layout to the e-mail one.
		register.findViewById(R.id.btnSelectAuthMode).performClick();
		assertEquals(View.VISIBLE, register.findViewById(R.id.linearLayoutEmail).getVisibility());
		assertEquals(View.GONE, register.findViewById(R.id.linearLayoutSms).getVisibility());

		int sent = outbox().size();
		type(register, R.id.EditTextUserID, "01045678901");
		type(register, R.id.editTextEmail, "");
		assertEquals("이메일 주소를 입력 하여 주십시오.", request(register));
		type(register, R.id.editTextEmail, "park@example.com");
		assertEquals("인증 요청을 완료 했습니다.", request(register));
		List<String> out = sentTo(sent, "\tEMAIL\tpark@example.com\t");
		assertEquals(1, out.size());
		// The e-mail line carries the user's number and ends with the password.
		assertTrue(out.get(0), out.get(0).matches(".*01045678901.* 45678"));
		// The service refuses an address that is not the user's.
		type(register, R.id.editTextEmail, "other@example.com");
		assertEquals("등록된 이메일 주소와 다릅니다.", request(register));
	}

	/** Starts the app with no stored user: the registration screen, its consent dialog accepted. */
	private ViewRegister open() {
		host.launch(0);
		ViewRegister register = host.waitFor(ViewRegister.class, 5000);
		host.run(200);
		// After 200 ms of running, the consent dialog is the latest AlertDialog.
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(consent.isShowing());
		consent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.run(100);
		return register;
	}

	/** Picks the country of that name in the picker and returns the calling code the screen then shows. */
	private String pick(ViewRegister register, String name) {
		register.findViewById(R.id.buttonSelectLC).performClick();
		view_sms_auth picker = host.waitFor(view_sms_auth.class, 3000);
		// Linear search over the picker's country rows by their Name value; the name must be
		// present, or the index runs past the list's end.
		int row = 0;
		while (!name.equals(((ContentValues) picker.countries.get(row)).getAsString("Name")))
			row++;
		((ListView) picker.findViewById(R.id.listViewCounselDialog)).performItemClick(null, row, row);
		// Picking closes the picker; waiting until the register screen is on top again, then 100
		// ms more, lets it show the chosen code.
		assertTrue(host.runUntil(() -> host.top() == register, 3000));
		host.run(100);
		return text(register, R.id.textViewLCode);
	}

	/** Presses the request button and returns the message of the dialog that answers it. */
	private String request(ViewRegister register) {
		// Remembering the previous dialog lets the wait tell a new answer from one left from an
		// earlier request; the 10 s limit covers a network round trip.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		register.findViewById(R.id.buttonRequest).performClick();
		assertTrue(host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String msg = org.robolectric.Shadows.shadowOf(d).getMessage().toString();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(100);
		// Every answer, success or refusal, must hide the loading panel again.
		assertEquals(View.GONE, register.findViewById(R.id.linearLayoutLoading).getVisibility());
		return msg;
	}

	private static void type(ViewRegister register, int id, String text) {
		((EditText) register.findViewById(id)).setText(text);
	}

	private static String text(ViewRegister register, int id) {
		return ((TextView) register.findViewById(id)).getText().toString();
	}

	/** The lines the servers' SMS and e-mail stand-in has written. */
	private static List<String> outbox() throws Exception {
		// An absent file counts as empty.
		return Files.exists(OUTBOX) ? Files.readAllLines(OUTBOX) : List.of();
	}

	/** The lines written since the first {@code from} that hold {@code part}. */
	private static List<String> sentTo(int from, String part) throws Exception {
		List<String> out = outbox();
		// from must not exceed the current line count.
		return out.subList(from, out.size()).stream().filter(l -> l.contains(part)).collect(Collectors.toList());
	}
}

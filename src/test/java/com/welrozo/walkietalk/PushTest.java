/*
 * Drives the app's push receiver by broadcasting intents shaped like the push service's, with a
 * logged-in AppHost under Robolectric. One test covers registration: a new id replaces the
 * session's auth code and the stored preference, and is reported to the server in a 32/103 packet,
 * while an error only shows a toast. The other covers received messages: on a live link the app
 * only requests its waiting messages with 53/70, and after host.quit() it posts notification 1234
 * instead. Wire sits between the app and its server link and keeps a copy of every byte, so frame
 * can parse the packets afterwards.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welrozo.walkietalk.android.application.UCSApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowToast;

/** J22: C2dm_BroadcastReceiver gets the push service's broadcasts, sent here as the service would. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Test
	public void registrationIsStoredAndSent() {
		AppHost host = new AppHost();
		host.loginAs("01045678901", "45678");
		UCSApplication app = UCSApplication.getInstance();
		// Wire must be built after login, when connection.out exists; only bytes written from here
		// on are recorded.
		Wire wire = new Wire(app);

		// The server's 32/103 request sets pushEnabled as it asks the push service for a new id.
		app.pushEnabled = true;
		app.sendBroadcast(push("REGISTRATION").putExtra("registration_id", "push-new-id"));
		host.run(500);
		assertEquals("push-new-id", app.getSession().getAuthCode());
		assertEquals("push-new-id", app.getSharedPreferences("walkietalk", 0).getString("authCode", ""));
		assertFalse(app.pushEnabled);
		// 32/103 tells the server the new id, in the header every packet carries.
		List<String> report = wire.frame(32, 103);
		assertNotNull(report);
		// Field 3 (zero-based) of the decoded packet holds the id.
		assertEquals("push-new-id", report.get(3));

		// A failed registration only explains itself.
		app.sendBroadcast(push("REGISTRATION").putExtra("error", "ACCOUNT_MISSING"));
		host.run(200);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("1472 워키톡은 구글 계정이 있어야만 실행 할 수 있습니다."));
		// The failed registration leaves the id stored in the previous step untouched.
		assertEquals("push-new-id", app.getSession().getAuthCode());
		host.quit();
	}

	@Test
	public void pushedMessageShowsNotification() {
		AppHost host = new AppHost();
		host.loginAs("01045678901", "45678");
		UCSApplication app = UCSApplication.getInstance();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		host.run(1500); // past the login's own 53/70
		// Wire is attached only now, so frame(53, 70) below can only find the request the push
		// caused.
		Wire wire = new Wire(app);

		// In the foreground on a live link the app only asks the server for its waiting messages.
		app.sendBroadcast(push("RECEIVE").putExtra("msg", "1,홍길동,"));
		host.run(500);
		assertNotNull(wire.frame(53, 70));
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

		// With the host quit, the same push takes the other path: notification 1234 and a toast.
		host.quit();
		app.sendBroadcast(push("RECEIVE").putExtra("msg", "1,홍길동,"));
		host.run(200);
		ShadowNotification shown = shadowOf(shadowOf(manager).getNotification(1234));
		assertEquals("1472워키톡", shown.getContentTitle());
		assertEquals("음성메시지 수신 : 홍길동", shown.getContentText());
		assertEquals("1472워키톡 음성메시지 도착!", ShadowToast.getTextOfLatestToast());

		// A message starting with 3 reuses notification id 1234, so it replaces the voice notice
		// and the manager still holds one notification.
		app.sendBroadcast(push("RECEIVE").putExtra("msg", "3,관리자,서버 점검 안내"));
		host.run(200);
		Notification notice = shadowOf(manager).getNotification(1234);
		assertEquals("1472워키톡 공지", notice.tickerText);
		assertEquals("서버 점검 안내", shadowOf(notice).getContentText());
		assertEquals(1, shadowOf(manager).size());
	}

	/**
	 * Builds an intent in the push service's action namespace, with the app's package as both
	 * category and target package so only the app's own receiver matches; action is the suffix,
	 * such as REGISTRATION or RECEIVE.
	 */
	private static Intent push(String action) {
		String pkg = UCSApplication.getInstance().getPackageName();
		return new Intent("com.google.android.c2dm.intent." + action).addCategory(pkg).setPackage(pkg);
	}

	/** Records what the app writes on its link to the main server. */
	static class Wire extends OutputStream {
		/**
		 * The two alphabets differ only in order: decode maps a character's index in APP to the
		 * same index in STD, the standard Base64 alphabet, so '0' becomes 'A' and 'A' becomes 'K'.
		 */
		private static final String APP = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz+/";
		private static final String STD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
		private final OutputStream out;
		private final ByteArrayOutputStream seen = new ByteArrayOutputStream();

		/**
		 * Splices itself in front of the app's current output stream; every write goes both to the
		 * record and to the real link, so the app still talks to the server.
		 */
		Wire(UCSApplication app) {
			out = app.connection.out;
			app.connection.out = this;
		}

		@Override
		public synchronized void write(int b) throws IOException {
			seen.write(b);
			out.write(b);
		}

		@Override
		public synchronized void write(byte[] b, int off, int len) throws IOException {
			seen.write(b, off, len);
			out.write(b, off, len);
		}

		@Override
		public void flush() throws IOException {
			out.flush();
		}

		/** The fields of the first queued packet of that type written, decoded; null if none. */
		synchronized List<String> frame(int type, int subType) {
			// Each call parses the whole record from the start; multi-byte integers are
			// little-endian.
			ByteBuffer b = ByteBuffer.wrap(seen.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
			// Each packet has a 14-byte header: 7 skipped bytes, a 4-byte payload length, type,
			// subtype and one more byte. A trailing partial header ends the loop.
			while (b.remaining() >= 14) {
				b.position(b.position() + 7);
				int length = b.getInt(), t = b.get() & 0xFF, s = b.get() & 0xFF;
				b.get();
				// end is where the payload stops: a payload length of 20 puts the next header 34
				// bytes after this header's start.
				int end = b.position() + length;
				if (t == type && s == subType) {
					List<String> fields = new ArrayList<>();
					// The payload is a field count followed by that many length-prefixed ASCII
					// fields, each decoded from the app's alphabet.
					for (int n = b.getInt(); n > 0; n--) {
						byte[] f = new byte[b.getInt()];
						b.get(f);
						fields.add(decode(new String(f, StandardCharsets.US_ASCII)));
					}
					return fields;
				}
				b.position(end);
			}
			return null;
		}

		private static String decode(String field) {
			// Characters outside APP, such as '=' padding, pass through unchanged before standard
			// Base64 decoding; the result is read as UTF-8 so non-ASCII values survive.
			StringBuilder std = new StringBuilder();
			for (char c : field.toCharArray())
				std.append(APP.indexOf(c) < 0 ? c : STD.charAt(APP.indexOf(c)));
			return new String(Base64.getDecoder().decode(std.toString()), StandardCharsets.UTF_8);
		}
	}
}

/*
 * Robolectric tests that log in through AppHost, have a Peer opened with a second user's id send
 * voice messages, and check how the app alerts: notification, toast, vibration, receive sound,
 * wake popup and received-message popup. Each test gets a new AppHost in start() and ends with
 * host.quit().
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.widget.TextView;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.country.SoundPlayer;
import com.welrozo.walkietalk.android.settings.AppSettings;
import com.welrozo.walkietalk.android.view.ViewMain;
import com.welrozo.walkietalk.android.view.ViewReceiveMsg;
import com.welrozo.walkietalk.android.view.view_msg_notify;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** J23: the alerts of an incoming voice message. */
@RunWith(RobolectricTestRunner.class)
public class AlertTest {
	/**
	 * Ids of the two test users; each is used with its own password in the calls below.
	 */
	static final String HONG = "01012345678", KIM = "01023456789";
	private AppHost host;
	private NotificationManager notifications;
	private Vibrator vibrator;

	@Before
	public void start() {
		// Every media source reports a 1000 ms duration and no preparation delay, so voice
		// playback can prepare under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		host = new AppHost();
		notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		vibrator = (Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/** The app's effect-sound pool (SoundPlayer keeps it to itself). */
	static SoundPool sounds() throws Exception {
		// Reflection reads the private static soundPool field; get(null) works because the field
		// is static, and a renamed field makes getDeclaredField throw NoSuchFieldException.
		Field f = SoundPlayer.class.getDeclaredField("soundPool");
		f.setAccessible(true);
		return (SoundPool) f.get(null);
	}

	@Test
	public void screenOffNotificationAndWakePopup() throws Exception {
		host.loginAs(HONG, "12345");
		try (Peer kim = new Peer(KIM, "23456", "김철수")) {
			// Turning the screen off pauses the top activity, which is the state the notification
			// and wake popup asserted below appear in.
			host.setScreenOn(false);
			kim.sendVoice(HONG, "홍길동", 440);
			view_msg_notify wake = host.waitFor(view_msg_notify.class, 5000);
			assertNotNull(wake);
			assertTrue(host.screen().endsWith("[1472워키톡] [음성메시지 수신 : 김철수] [보기] [닫기]"));
			Notification n = shadowOf(notifications).getNotification(1234);
			assertEquals("음성메시지 수신 : 김철수", shadowOf(n).getContentText());
			assertEquals(Notification.DEFAULT_SOUND, n.defaults);
			assertEquals("1472워키톡 음성 메시지 수신 : 김철수", ShadowToast.getTextOfLatestToast());
			// The vibrator shadow records the length of the last vibration, 300 ms here.
			assertEquals(300, shadowOf(vibrator).getMilliseconds());

			// Show: the popup closes and the message opens; the notification goes.
			wake.findViewById(R.id.buttonShow).performClick();
			ViewReceiveMsg popup = host.waitFor(ViewReceiveMsg.class, 3000);
			assertNotNull(popup);
			assertEquals("김철수", ((TextView) popup.findViewById(R.id.textViewUserName2)).getText().toString());
			assertNull(shadowOf(notifications).getNotification(1234));

			// Close: the popup only closes.
			host.setScreenOn(false);
			kim.sendVoice(HONG, "홍길동", 880);
			wake = host.waitFor(view_msg_notify.class, 5000);
			wake.findViewById(R.id.buttonClose).performClick();
			// assertSame shows the Close button opened no second received-message activity: the
			// same popup is on top again.
			assertSame(popup, host.waitFor(ViewReceiveMsg.class, 2000));
		}
		host.quit();
	}

	@Test
	public void alertsFollowTheSettings() throws Exception {
		host.loginAs(HONG, "12345");
		AppSettings settings = UCSApplication.getInstance().getSession();
		// Clearing the pool's played record means the wasResourcePlayed checks see only sounds
		// played from here on.
		shadowOf(sounds()).clearPlayed();
		try (Peer kim = new Peer(KIM, "23456", "김철수")) {
			// In the app, with sound and vibration off: the message opens silently, no notification.
			settings.setSoundPlayEnabled(false);
			settings.setVibrateEnabled(false);
			kim.sendVoice(HONG, "홍길동", 440);
			ViewReceiveMsg popup = host.waitFor(ViewReceiveMsg.class, 5000);
			assertNotNull(popup);
			assertFalse(shadowOf(sounds()).wasResourcePlayed(R.raw.receive));
			assertEquals(0, shadowOf(vibrator).getMilliseconds());
			assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
			popup.finish();
			host.waitFor(ViewMain.class, 3000);

			// With them on: the receive sound and a 300 ms vibration.
			settings.setSoundPlayEnabled(true);
			settings.setVibrateEnabled(true);
			kim.sendVoice(HONG, "홍길동", 440);
			popup = host.waitFor(ViewReceiveMsg.class, 5000);
			assertTrue(shadowOf(sounds()).wasResourcePlayed(R.raw.receive));
			assertEquals(300, shadowOf(vibrator).getMilliseconds());

			// Screen off with message notices and the wake popup off: the message is only kept.
			settings.setNotifyMsgEnabled(false);
			settings.setWakeupNotifyEnabled(false);
			host.setScreenOn(false);
			String key = kim.sendVoice(HONG, "홍길동", 440);
			// With no popup to wait for, the test waits until a row of ReceiveTest.rows() starts
			// with the returned key and a space, then runs 500 ms more so that a late popup or
			// notification would still show.
			assertTrue(host.runUntil(() -> ReceiveTest.rows().stream().anyMatch(r -> r.startsWith(key + " ")), 5000));
			host.run(500);
			// The popup from the previous step is still on top, so neither a wake popup nor a new
			// message view opened.
			assertSame(popup, host.top());
			assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		}
		host.quit();
	}
}

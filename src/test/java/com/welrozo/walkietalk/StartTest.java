/*
 * Drives the app's start from the launcher under Robolectric in two cases: with empty preferences,
 * and with a user ID and password already stored. Each test registers an activity lifecycle
 * callback that records the class of every activity created. It then runs the app through AppHost
 * until a screen condition holds and compares the recorded order. Each test instance gets a fresh
 * AppHost, which supplies the application and its SharedPreferences, and quit() tears it down
 * after every test.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.welrozo.walkietalk.android.MainActivity;
import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.view.ViewLoadingLogin;
import com.welrozo.walkietalk.android.view.ViewMain;
import com.welrozo.walkietalk.android.view.ViewRegister;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1: the start from the launcher, without and with a stored user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final AppHost host = new AppHost();
	/**
	 * Mode 0 is Context.MODE_PRIVATE; the same "walkietalk" file is the one the tests seed with a
	 * stored user and read the auth code from.
	 */
	private final SharedPreferences prefs = host.app.getSharedPreferences("walkietalk", 0);

	@After
	public void quit() {
		host.quit();
	}

	@Test
	public void firstStartOpensRegistration() {
		// Stops as soon as the registration screen is on top, so the list holds exactly the
		// activities created on the way there.
		List<Class<?>> seen = screens(() -> host.top() instanceof ViewRegister);
		assertEquals(List.of(MainActivity.class, ViewMain.class, ViewRegister.class), seen);
		// The latest alert dialog is the consent notice shown over the registration screen; its
		// message is matched by prefix only.
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(consent.isShowing());
		assertTrue(Shadows.shadowOf(consent).getMessage().toString().startsWith("1472워키톡은 음성으로 상대방과 통신하는 어플입니다."));
		// The empty default stands for "no auth code stored", which must still hold after a first
		// start.
		assertEquals("", prefs.getString("authCode", ""));
	}

	@Test
	public void storedUserLogsInAndListsFriendsAndGroups() {
		// commit() writes synchronously, so the stored user is in place before launch reads the
		// preferences.
		prefs.edit().putString("userID", "01012345678").putString("userPWD", "12345").commit();
		// A non-empty list marks that the friend and group rows have arrived, not just that
		// ViewMain is on top.
		List<Class<?>> seen = screens(() -> host.top() instanceof ViewMain && !((ViewMain) host.top()).items.isEmpty());
		// Without a push id ViewMain asks the push service for one and closes; its answer starts ViewMain
		// again, which opens the loading screen until the login is done.
		assertEquals(List.of(MainActivity.class, ViewMain.class, ViewMain.class, ViewLoadingLogin.class), seen);
		assertTrue(host.top() instanceof ViewMain);
		assertTrue(prefs.getString("authCode", "").startsWith("push-"));
		List<String> rows = new ArrayList<>();
		for (Object o : ((ViewMain) host.top()).items)
			rows.add(((ChatListItem) o).type == 0 ? ((ChatListItem) o).name : ((ChatListItem) o).groupName);
		assertEquals(List.of("김철수", "박민수", "이영희", "가족", "등산 모임"), rows);
		String screen = host.screen();
		// Passing the screen text as the message prints the whole screen when the assertion fails.
		assertTrue(screen, screen.contains("[김철수] [회의 중]"));
		// The server's answer to the TCP login.
		assertEquals("01012345678", UCSApplication.getInstance().getMemberInfo().userId);
		assertEquals("홍길동", UCSApplication.getInstance().getMemberInfo().userName);
	}

	/** Starts the app from the launcher and runs it until done holds; returns each screen it opened, in order. */
	private List<Class<?>> screens(BooleanSupplier done) {
		List<Class<?>> seen = new ArrayList<>();
		// Registered before launch(0) so the first activity's onActivityCreated is caught; only
		// creations are recorded, so an activity created twice appears twice.
		host.app.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { seen.add(a.getClass()); }
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
		host.launch(0);
		// A false return after 20 seconds fails the test here rather than in the caller's
		// comparison.
		assertTrue(host.runUntil(done, 20000));
		return seen;
	}
}

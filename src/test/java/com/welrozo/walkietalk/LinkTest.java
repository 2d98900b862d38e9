/*
 * Exercises the app's link to the server: keep-alive pings, reconnects after the output stream
 * closes or after a connectivity broadcast, and the transfer queue's time-outs and resends while
 * the link is down. It also checks the logout that follows when the same user logs in through a
 * Peer. Each test has its own host, and the after method quits it. A reconnect shows up as a new
 * session id. Main list rows taken before and after a reconnect show that the reload keeps the
 * same users and groups.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.connection.FrameCodec;
import com.welrozo.walkietalk.android.connection.Packet;
import com.welrozo.walkietalk.android.connection.TransferQueue;
import com.welrozo.walkietalk.android.country.TimeFormatter;
import com.welrozo.walkietalk.android.country.UniqueIdGenerator;
import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.media.MessageItem;
import com.welrozo.walkietalk.android.view.ViewMain;
import com.welrozo.walkietalk.android.view.ViewRegister;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J24: the link's upkeep: pings, reconnects, the packet queue's acks, resends and time-outs, forced logout. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
	private final AppHost host = new AppHost();
	/**
	 * Read from the singleton once, right after the host is built.
	 */
	private final UCSApplication app = UCSApplication.getInstance();

	@After
	public void quit() {
		host.quit();
	}

	@Test
	public void pingsAndReconnects() throws Exception {
		ViewMain main = host.loginAs("01045678901", "45678");
		List<String> rows = rows(main);
		String session = app.getMemberInfo().sessionId;
		// Idle, the app pings every 5 s and each answer renews the link's last activity.
		Set<Long> answers = new HashSet<>();
		// Eleven one-second samples cover two 5 s ping periods. Together with the value from
		// before the first answer, that gives at least three distinct activity times.
		for (int i = 0; i < 11; i++) {
			host.run(1000);
			answers.add(app.connection.getLastActivityTime());
		}
		assertTrue(answers.toString(), answers.size() >= 3);
		// Pings keep the same session.
		assertEquals(session, app.getMemberInfo().sessionId);

		// The link drops: the app connects and logs in again, and lists the same rows.
		app.connection.out.close();
		assertTrue(host.runUntil(() -> !session.equals(app.getMemberInfo().sessionId), 10000));
		host.run(1000);
		assertEquals(rows, rows(main));

		// A network change: the app drops its link and logs in again.
		String second = app.getMemberInfo().sessionId;
		host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(host.runUntil(() -> !second.equals(app.getMemberInfo().sessionId), 10000));
		host.run(1000);
		assertEquals(rows, rows(main));

		// A phone with no mobile radio loses its Wi-Fi: the change is taken, the link left as it is.
		ShadowConnectivityManager networks = shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// With no mobile network info and an active Wi-Fi that is disconnected, the broadcast is
		// taken but no reconnect follows. So the session id stays the same.
		networks.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		networks.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		String third = app.getMemberInfo().sessionId;
		host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.run(1000);
		assertEquals(third, app.getMemberInfo().sessionId);
	}

	@Test
	public void packetsSentWhileTheLinkIsDown() throws Exception {
		host.loginAs("01045678901", "45678");
		String me = app.getMemberInfo().userId, key = UniqueIdGenerator.generate();
		// The message row lets status() follow the request queued below, which carries the same
		// key.
		app.getDatabase().saveMessage(key, "0", me, me + "_1.spx", TimeFormatter.nowTimestamp(), "1", "ANDROID", "0", "-", "-", "file1", "record");
		// The link is down before anything is queued, so neither packet can reach the server.
		app.connection.out.close();
		TransferQueue queue = app.connection.getWatcher();
		// A request unanswered for 5 s is dropped with the network message; a voice message is
		// sent again every 5 s until the server acknowledges it, then waits for its delivery.
		queue.addItem(Packet.create((byte) 32, (byte) 69, ""));
		queue.addItem(Packet.createRequest(key, "", "0", FrameCodec.encodeString(key), FrameCodec.encodeString("0")));
		// Status starts at 0, as stored above.
		assertEquals(0, status(key));
		// 15 s gives room beyond the 5 s time-out for the refused request's toast to appear.
		assertTrue(host.runUntil(() -> "네트워크 상태를 확인 하여 주십시오".equals(ShadowToast.getTextOfLatestToast()), 15000));
		// The status becomes 1 once the resent message is taken, and the item stays queued
		// afterwards.
		assertTrue(host.runUntil(() -> status(key) == 1, 15000));
		assertTrue(queue.containsItem(key));
	}

	@Test
	public void loginElsewhereLogsOut() throws Exception {
		host.loginAs("01045678901", "45678");
		// The same user logs in on another phone: the server tells this one it is logged in elsewhere.
		try (Peer other = new Peer("01045678901", "45678", "박민수")) {
			AlertDialog told = host.dialog("이미 다른 곳에서 접속되어 있는 상태입니다.", 10000);
			assertNotNull(host.screen(), told);
			// The socket is already closed by the time the dialog shows.
			assertFalse(app.connection.isSocketConnected());
			told.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertNotNull(host.waitFor(ViewRegister.class, 3000));
		}
	}

	/**
	 * Joins name and groupName so that user rows and group rows both compare, without
	 * MainListTest's member counts.
	 */
	private static List<String> rows(ViewMain main) {
		List<String> rows = new ArrayList<>();
		for (Object o : main.items)
			rows.add(((ChatListItem) o).name + "/" + ((ChatListItem) o).groupName);
		return rows;
	}

	private int status(String key) {
		ArrayList<MessageItem> list = new ArrayList<>();
		app.getDatabase().loadMessages(list, 0, "0");
		// findFirst().get() throws NoSuchElementException if no stored message has the key.
		return list.stream().filter(m -> m.messageId.equals(key)).findFirst().get().status;
	}
}

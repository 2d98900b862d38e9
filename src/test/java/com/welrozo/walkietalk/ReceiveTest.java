/*
 * Exercises receiving voice messages from a Peer that acts as another user's phone, while a
 * logged-in AppHost runs the app under Robolectric. The @Before hook makes every media source one
 * second long and keeps each MediaPlayer the app creates, so state() can report the latest
 * player's state and the tests can wait on it. rows() reads the message table for status and read
 * state, and pitch() confirms that downloaded and decoded files carry the tone the peer recorded.
 * One test covers instant mode with playback, navigation, reply and auto-close; the other covers
 * whisper mode, a failed download and an unknown sender.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.view.ViewMain;
import com.welrozo.walkietalk.android.view.ViewReceiveMsg;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

/** J7: a voice message from another user is received, played and answered. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveTest {
	static final String HONG = "01012345678", KIM = "01023456789", LEE = "01034567890", CHOI = "01056789012";
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void players() {
		// Every voice file plays for one second; each player the app makes is kept.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// JUnit makes a new instance for each test, so the list starts empty and fills in creation
		// order; players.get(0) is the first player the app made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/**
	 * Sends one touch at (1, 1) with equal down and event times; callers pair ACTION_DOWN and
	 * ACTION_UP around host.run to hold a button.
	 */
	static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
	}

	/**
	 * Null until the app creates a player; otherwise the state of the most recently created one.
	 */
	State state() {
		return players.isEmpty() ? null : shadowOf(players.get(players.size() - 1)).getState();
	}

	/** The stored messages as "msgId status readState fileName" lines. */
	static List<String> rows() {
		return AppHost.rows("SELECT msg_id, status, read_state, file_name FROM message ORDER BY time");
	}

	/** The pitch of a WAV file's samples, from their zero crossings. */
	static double pitch(File wav) throws Exception {
		// Assumes a 44-byte WAV header followed by 16-bit little-endian mono samples at 8000 Hz.
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		int samples = (b.capacity() - 44) / 2, crossings = 0;
		for (int i = 1; i < samples; i++)
			if ((b.getShort(44 + 2 * i - 2) < 0) != (b.getShort(44 + 2 * i) < 0))
				crossings++;
		// Each cycle crosses zero twice, so crossings / 2 cycles over samples / 8000 seconds gives
		// Hz: one second of a 440 Hz tone has 8000 samples and about 880 crossings, giving 440.
		return crossings / 2.0 * 8000 / samples;
	}

	@Test
	public void receivePlayAndReply() throws Exception {
		AppHost host = new AppHost();
		host.loginAs(HONG, "12345");
		try (Peer kim = new Peer(KIM, "23456", "김철수")) {
			String first = kim.sendVoice(HONG, "홍길동", 440), second = kim.sendVoice(HONG, "홍길동", 880);
			ViewReceiveMsg popup = host.waitFor(ViewReceiveMsg.class, 5000);
			assertNotNull(popup);
			assertTrue(host.screen().contains("[김철수] [(1초)]"));
			// Each message is acknowledged at once: the sender gets its report (53/76).
			assertTrue(host.runUntil(() -> kim.all(53, 76).size() == 2, 3000));
			// The acknowledgements arrive in sending order, with field 1 carrying the key
			// sendVoice returned.
			assertEquals(first, kim.all(53, 76).get(0).a(1));
			assertEquals(second, kim.all(53, 76).get(1).a(1));
			// Instant mode plays the first at once on the loudspeaker, then the second; both read.
			assertTrue(host.runUntil(() -> state() == State.STARTED, 3000));
			assertEquals(AudioManager.STREAM_MUSIC, shadowOf(players.get(0)).getTheAudioStreamType());
			// Each row reads "msgId status readState fileName", so " 3 1 " means status 3 and
			// read; both rows must reach it.
			assertTrue(host.runUntil(() -> rows().stream().allMatch(r -> r.contains(" 3 1 ")), 5000));
			assertEquals(1, popup.wheelView.getCurrentItem());
			// The files came from the file server and were decoded: the tones the sender recorded.
			String dir = UCSApplication.getInstance().getStorageDirectory() + "/voicefile/";
			// The stored name ends in .spx and its decoded .wav sits beside it; 20 Hz of tolerance
			// absorbs the zero-crossing estimate.
			assertEquals(440, pitch(new File(dir + rows().get(0).split(" ")[3].replace(".spx", ".wav"))), 20);
			assertEquals(880, pitch(new File(dir + rows().get(1).split(" ")[3].replace(".spx", ".wav"))), 20);

			// Previous plays the first again; the play button pauses; next moves on.
			popup.findViewById(R.id.ImageButtonBack).performClick();
			assertEquals(0, popup.wheelView.getCurrentItem());
			assertTrue(host.runUntil(() -> state() == State.STARTED, 2000));
			popup.findViewById(R.id.ImageButtonPlaynow).performClick();
			// On a playing message the play button stops it rather than restarting it.
			assertEquals(State.STOPPED, state());
			popup.findViewById(R.id.imageButtonNext).performClick();
			assertEquals(1, popup.wheelView.getCurrentItem());
			// The second message then plays its full second to completion.
			assertTrue(host.runUntil(() -> state() == State.PLAYBACK_COMPLETED, 3000));

			// Holding the reply button records; letting go sends the recording to the sender.
			View reply = popup.findViewById(R.id.btnReply);
			touch(reply, MotionEvent.ACTION_DOWN);
			// Holding for 2.5 s leaves the recording visibly in progress before release.
			host.run(2500);
			assertTrue(host.screen().contains("[김철수] [녹음중입니다.]"));
			touch(reply, MotionEvent.ACTION_UP);
			assertTrue(host.runUntil(() -> kim.all(53, 43).size() == 1, 5000));
			Peer.Frame sent = kim.all(53, 43).get(0);
			// The reply is addressed back: field 1 is the receiver, field 2 the sender and b(8)
			// the sender's display name.
			assertEquals(KIM, sent.a(1));
			assertEquals(HONG, sent.a(2));
			assertEquals("홍길동", sent.b(8));
			assertEquals("음성 메시지를 전송 했습니다.", ShadowToast.getTextOfLatestToast());
			// Field 0 is the message id, which the app also stored locally.
			assertTrue(rows().stream().anyMatch(r -> r.startsWith(sent.a(0) + " ")));
			// Fields 10 and 3 give the upload directory, with backslashes, and the file name; a
			// 200 from the file server shows the reply was uploaded.
			URL file = new URL("http://" + Peer.HOST + "/" + sent.a(10).replace('\\', '/') + "/" + sent.a(3));
			assertEquals(200, ((HttpURLConnection) file.openConnection()).getResponseCode());

			// Left alone, the popup closes itself (after 40 s; here the count is shortened).
			popup.resetTicks = 2;
			assertNotNull(host.waitFor(ViewMain.class, 4000));
		}
		host.quit();
	}

	@Test
	public void whisperModeFailedDownloadAndUnknownSender() throws Exception {
		AppHost host = new AppHost();
		// Whisper mode: nothing plays by itself, and playing uses the earpiece (voice-call stream).
		host.app.getSharedPreferences("walkietalk", 0).edit().putBoolean("directPlay", false).putBoolean("privateMode", true).commit();
		host.loginAs(LEE, "34567");
		try (Peer choi = new Peer(CHOI, "56789", "최지우")) {
			// 최지우 is neither in 이영희's lists nor in her phone book; the file is not uploaded yet.
			String file = CHOI + "_" + System.nanoTime() + ".spx";
			String key = choi.message(LEE, "이영희", file);
			ViewReceiveMsg popup = host.waitFor(ViewReceiveMsg.class, 5000);
			assertNotNull(popup);
			host.run(500);
			// With directPlay off the popup shows but no player is created.
			assertTrue(players.isEmpty());

			// A download that fails is reported and the message is marked missed (4), unread.
			popup.findViewById(R.id.ImageButtonPlaynow).performClick();
			assertTrue(host.runUntil(() -> rows().contains(key + " 4 0 " + file), 3000));
			assertEquals("음성 메시지 재생에 실패 하였습니다. 네트워크 상태를 확인 하여 주십시오.", ShadowToast.getTextOfLatestToast());
			// A failed download creates no player at all.
			assertTrue(players.isEmpty());

			// Once the file is there, it plays on the earpiece; at its end the unknown sender is
			// offered for the phone book.
			choi.uploadTone(file, 440);
			popup.findViewById(R.id.ImageButtonPlaynow).performClick();
			assertTrue(host.runUntil(() -> state() == State.STARTED, 3000));
			assertEquals(AudioManager.STREAM_VOICE_CALL, shadowOf(players.get(0)).getTheAudioStreamType());
			// Playing it marks the message status 3, read.
			assertTrue(rows().contains(key + " 3 1 " + file));
			assertTrue(host.runUntil(() -> host.screen().contains("[" + CHOI + " 번을]"), 3000));
		}
		host.quit();
	}
}

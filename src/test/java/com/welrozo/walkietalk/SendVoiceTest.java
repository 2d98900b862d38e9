/*
 * Records a voice message from the main list and checks what reaches other users' phones, the
 * upload server and the local message table. The @Before hook feeds the microphone a 440 Hz tone
 * at real-time pace, and @After clears it, deletes the files upload() recorded, quits the host and
 * lets one peer drain its waiting messages. tap() selects rows, hold() and touchRecordButton()
 * drive the record button, and voiceTo() waits for a Peer to receive a 53/43 message. sent() reads
 * receiver and status from the message table: status 1 while a receiver is offline, 2 once
 * delivered.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.country.SpeexConverter;
import com.welrozo.walkietalk.android.settings.ServerEntry;
import com.welrozo.walkietalk.android.view.ViewMain;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

/** Sending a voice message from the main list by holding the record button (J6). */
@RunWith(RobolectricTestRunner.class)
public class SendVoiceTest {
	/**
	 * Set by each test; cleanUp quits it.
	 */
	AppHost host;
	ViewMain main;
	/**
	 * Files the upload server stored during the test, deleted in cleanUp.
	 */
	final List<File> uploads = new ArrayList<>();

	@Before
	public void microphone() {
		// The microphone hears a 440 Hz tone, in real time.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			long n = 0;

			@Override
			public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
				try {
					// At 8000 samples per second of 16-bit audio, size bytes last size / 16 ms:
					// 3200 bytes are 200 ms, so recording time matches the time the test runs.
					Thread.sleep(size / 16);
				} catch (InterruptedException e) {
					// An interrupted read returns no data.
					return 0;
				}
				// n counts samples across calls, so the sine continues without a jump between
				// buffers; the amplitude is 8000 of 32767.
				for (int i = 0; i < size / 2; i++, n++) {
					short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 8000.0));
					// Low byte first: samples are written little-endian.
					b[off + 2 * i] = (byte) v;
					b[off + 2 * i + 1] = (byte) (v >> 8);
				}
				return size;
			}
		});
	}

	@After
	public void cleanUp() throws Exception {
		ShadowAudioRecord.clearSource();
		uploads.forEach(File::delete);
		host.quit();
		// Should a test stop half-way, 김철수's phone takes what the server still keeps for him.
		try (Peer kim = new Peer("01023456789", "23456", "김철수")) {
			// Sending 53/70 makes the server hand over the waiting messages, which
			// MainListTest.acks then answers.
			kim.send(53, 70, Peer.b(""));
			MainListTest.acks(kim, 2);
		}
	}

	void tap(String name) {
		// Compares a person row's name or a group row's groupName; every matching row is clicked,
		// then the app runs 100 ms to apply the selection.
		for (int i = 0; i < main.items.size(); i++)
			if (name.equals(main.items.get(i).type == 0 ? main.items.get(i).name : main.items.get(i).groupName))
				shadowOf((ListView) main.findViewById(R.id.listViewCounselDialog)).performItemClick(i);
		host.run(100);
	}

	void touchRecordButton(int action) {
		long t = SystemClock.uptimeMillis();
		// One touch at (5, 5), with equal down and event times.
		main.findViewById(R.id.imageButtonRecodeVoice).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
	}

	void hold(long millis) {
		touchRecordButton(MotionEvent.ACTION_DOWN);
		host.run(millis);
		touchRecordButton(MotionEvent.ACTION_UP);
	}

	/** The first voice message (53/43) the peer's phone got, running the app meanwhile. */
	Peer.Frame voiceTo(Peer peer) {
		// Returns null if nothing arrives within 10 s.
		host.runUntil(() -> peer.find(53, 43, 0) != null, 10000);
		return peer.find(53, 43, 0);
	}

	/** Stored messages as "receiver status". */
	static List<String> sent() {
		return AppHost.rows("SELECT receiver_id, status FROM message ORDER BY receiver_id");
	}

	/** The file a 53/43 names, as the upload server stored it. */
	File upload(Peer.Frame voice) {
		// Joins field 10, its backslashes made slashes, and field 3, the file name, under
		// stubs/files.
		File file = new File("stubs/files/" + voice.a(10).replace('\\', '/') + "/" + voice.a(3));
		uploads.add(file);
		return file;
	}

	/** The loudest sample of a .spx file, decoded by the app's own converter. */
	static int loudest(File spx) throws Exception {
		File wav = File.createTempFile("voice", ".wav");
		// The converter writes a WAV; the loop skips its 44-byte header and reads 16-bit
		// little-endian samples up to the last full one.
		SpeexConverter.convert(new String[] {"-n", spx.getPath(), wav.getPath()});
		ByteBuffer pcm = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		wav.delete();
		int max = 0;
		for (int i = 44; i + 1 < pcm.limit(); i += 2)
			max = Math.max(max, Math.abs(pcm.getShort(i)));
		return max;
	}

	@Test
	public void sendToTwoFriends() throws Exception {
		host = new AppHost();
		main = host.loginAs("01012345678", "12345");
		try (Peer lee = new Peer("01034567890", "34567", "이영희")) {
			tap("김철수");
			tap("이영희");
			touchRecordButton(MotionEvent.ACTION_DOWN);
			host.run(2500);
			// The status line shows the first selected name with one more counted and a number,
			// which must still be under 30 after 2.5 s.
			Matcher shown = Pattern.compile("\\[김철수외1\\] \\[녹음중입니다.\\] \\[(\\d+)\\]").matcher(host.screen());
			assertTrue(host.screen(), shown.find());
			assertTrue(Integer.parseInt(shown.group(1)) < 30);
			touchRecordButton(MotionEvent.ACTION_UP);

			// 이영희 is online: her phone gets the message and the app hears it was delivered (2).
			Peer.Frame voice = voiceTo(lee);
			assertNotNull(voice);
			assertEquals("01034567890 01012345678 홍길동", voice.a(1) + " " + voice.a(2) + " " + voice.b(8));
			assertTrue(voice.a(3).endsWith(".spx"));
			// The tone source peaks at 8000, so a peak above 2000 shows the microphone's audio was
			// encoded rather than silence.
			assertTrue(loudest(upload(voice)) > 2000);
			// Sorted by receiver id: the offline friend's row stays at status 1 and the online one
			// reaches 2.
			assertTrue(host.runUntil(() -> sent().equals(List.of("01023456789 1", "01034567890 2")), 5000));
			host.run(300);
			assertFalse(host.screen().contains("녹음중입니다."));
			// Sending clears the selection count.
			assertEquals("0", ((TextView) main.findViewById(R.id.textViewSelectedCount)).getText().toString());
			// Both rows moved to the top; the database's counters show a sent message, not failed.
			assertEquals(List.of("김철수", "이영희"), List.of(main.items.get(0).name, main.items.get(1).name));
			View kimRow = MainListTest.rowView(main, 0);
			assertEquals(View.GONE, kimRow.findViewById(R.id.imageViewSendingFail).getVisibility());
			assertEquals(View.VISIBLE, kimRow.findViewById(R.id.linearLayoutReceivedMsgCount).getVisibility());

			// 김철수 was offline (sent, 1); once his phone connects and asks, it is delivered too.
			try (Peer kim = new Peer("01023456789", "23456", "김철수")) {
				kim.send(53, 70, Peer.b(""));
				assertNotNull(voiceTo(kim));
				assertTrue(host.runUntil(() -> sent().equals(List.of("01023456789 2", "01034567890 2")), 5000));
			}
		}
	}

	@Test
	public void failedUploadIsRetried() throws Exception {
		host = new AppHost();
		host.phoneBook.add("철수", "010-2345-6789");
		main = host.loginAs("01012345678", "12345");
		// Waits until the group row shows two members before selecting it.
		assertTrue(host.runUntil(() -> main.items.stream().anyMatch(it -> "가족".equals(it.groupName) && it.group.members.size() == 2), 5000));
		try (Peer kim = new Peer("01023456789", "23456", "김철수"); Peer lee = new Peer("01034567890", "34567", "이영희")) {
			// Nothing selected: no recording.
			hold(300);
			assertEquals("선택된 사용자가 없습니다.", ShadowToast.getTextOfLatestToast());
			assertFalse(host.screen().contains("녹음중입니다."));

			// The upload server cannot be reached: the retry popup shows, nothing is sent.
			tap("가족");
			ServerEntry server = UCSApplication.getInstance().getSession().getServerManager().pickRandomServer();
			int port = server.port;
			// The test sets the port of the entry pickRandomServer returned to 1, so the upload
			// cannot connect, and restores it below.
			server.port = 1;
			hold(1500);
			assertTrue(host.runUntil(() -> host.screen().contains("음성 메시지 전송에 실패했습니다."), 10000));
			// A failed upload stores no message row.
			assertTrue(sent().isEmpty());

			// Reachable again, the retry uploads it and sends it to each member of the group.
			server.port = port;
			// The retry popup is in its own window, so every root is searched for the retry
			// button.
			for (View root : host.windows())
				if (root.findViewById(R.id.ImageButtonRetry) != null)
					root.findViewById(R.id.ImageButtonRetry).performClick();
			Peer.Frame toKim = voiceTo(kim), toLee = voiceTo(lee);
			assertNotNull(toKim);
			assertNotNull(toLee);
			// One upload serves the whole group: both members get the same file name.
			assertEquals(toKim.a(3), toLee.a(3));
			assertTrue(upload(toKim).exists());
			assertTrue(host.runUntil(() -> sent().equals(List.of("01023456789 2", "01034567890 2")), 5000));
			host.run(300);
			assertFalse(host.screen().contains("음성 메시지 전송에 실패했습니다."));
			assertFalse(host.screen().contains("전송중입니다."));
			// Only the group was selected: the selection is released all the same.
			assertEquals("0", ((TextView) main.findViewById(R.id.textViewSelectedCount)).getText().toString());
		}
	}
}

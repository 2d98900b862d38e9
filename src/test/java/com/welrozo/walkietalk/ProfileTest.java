/*
 * Checks the user's own profile screen end to end, reaching it through ViewMain's menu and the
 * setup screen. The status tests verify the 50-character limit and what the server keeps for the
 * next login. They also check how a friend's status change, sent by a Peer acting as that friend,
 * reaches ViewMain's list. The photo test registers a new user through the SMS flow and drives the
 * camera and crop intents by hand with receiveResult. It follows the JPEG onto the stub file
 * server and back, then deletes the user and checks that the photo goes with it. Each status test
 * puts the original status back afterwards.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.view.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J12: the own profile (ViewProfile): the status message (32/44) and the photo (usrphoto, 60/84). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@Test
	public void statusMessageOfUpTo50CharactersIsSaved() {
		AppHost host = new AppHost();
		ViewProfile profile = openProfile(host, host.loginAs("01023456789", "23456"));
		EditText status = profile.findViewById(R.id.editTextStatusMsg);
		assertEquals("회의 중", status.getText().toString());

		// 51 characters are refused: the code's message, and nothing is sent.
		status.setText("가나다라마바사아자차".repeat(5) + "!");
		profile.findViewById(R.id.btnComplete).performClick();
		host.dialog("상태메시지는 최대 50자까지 입력 가능합니다.", 1000).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(100);
		// The screen stays open and the stored status is unchanged.
		assertFalse(profile.isFinishing());
		assertEquals("회의 중", UCSApplication.getInstance().getMemberInfo().statusMessage);

		// 50 are sent and the screen closes; the server keeps them for the next login.
		String fifty = "가나다라마바사아자차".repeat(5);
		save(host, profile, fifty);
		// save quits the app, so logging in again reloads the status from the server.
		profile = openProfile(host, host.loginAs("01023456789", "23456"));
		assertEquals(fifty, ((EditText) profile.findViewById(R.id.editTextStatusMsg)).getText().toString());
		save(host, profile, "회의 중");
	}

	@Test
	public void friendsRowShowsANewStatusAtOnce() throws Exception {
		AppHost host = new AppHost();
		ViewMain main = host.loginAs("01023456789", "23456");
		// Finds the list position of that friend's row by peer id; getAsInt fails the test if the
		// friend is missing.
		int row = IntStream.range(0, main.items.size()).filter(i -> "01012345678".equals(main.items.get(i).peerId)).findFirst().getAsInt();
		try (Peer hong = new Peer("01012345678", "12345", "홍길동")) {
			// A 32/44 status change from the friend, with the ids raw and the status in Base64.
			hong.send(32, 44, Peer.a(hong.id), Peer.a(hong.name), Peer.b("산책 중"), Peer.a("0"));
			assertTrue(host.runUntil(() -> "산책 중".equals(MainListTest.text(MainListTest.rowView(main, row), R.id.textViewUserStatus)), 5000));
			assertEquals("홍길동", UCSApplication.getInstance().getRoster().findEntry(hong.id).name);
			// The second change puts the friend's status back to another value after the check.
			hong.send(32, 44, Peer.a(hong.id), Peer.a(hong.name), Peer.b("안녕하세요"), Peer.a("0"));
			MainListTest.acks(hong, 3);
		} finally {
			host.quit();
		}
	}

	@Test
	public void photoFromTheCameraIsCroppedUploadedAndShown() throws Exception {
		AppHost host = new AppHost();
		// Registers the MediaScanner provider under the authority media before the camera intent
		// is built.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		// A fresh number on each run: 1000000 plus at most 8999998 always has seven digits, so the
		// whole number has 11.
		String phone = "0106" + (1000000 + (int) (Math.random() * 8999999));
		ViewProfile profile = openProfile(host, register(host, phone));
		File uploaded = new File("stubs/files/usrphoto/" + phone + ".jpg");

		// The camera's shot is cropped to a 90x90 bitmap.
		Intent crop = shoot(host, profile);
		File shot = new File(crop.getData().getPath());
		assertEquals(90, crop.getIntExtra("outputX", 0));
		// The crop result carries the 90x90 red bitmap in the data extra; after it, the camera's
		// shot file must be gone.
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture(90, 90, Color.RED)));
		host.run(100);
		assertFalse(shot.exists());

		// 저장 uploads the JPEG as usrphoto/<id>.jpg; the screen closes once the upload is done.
		profile.findViewById(R.id.btnComplete).performClick();
		assertTrue(host.runUntil(profile::isFinishing, 15000));
		Bitmap stored = BitmapFactory.decodeFile(uploaded.getPath());
		assertEquals(90, stored.getWidth());
		// The centre pixel at 45,45 shows that the stored JPEG is the red crop and not the blue
		// shot.
		assertTrue(Color.red(stored.getPixel(45, 45)) > 200 && Color.blue(stored.getPixel(45, 45)) < 50);

		// The profile row shows the photo from the server the next time.
		ViewSetup setup = host.waitFor(ViewSetup.class, 3000);
		setup.findViewById(R.id.LinearLayoutProfileSetup).performClick();
		profile = host.waitFor(ViewProfile.class, 3000);
		Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.imageViewPicture)).getDrawable()).getBitmap();
		assertEquals(90, shown.getWidth());
		// A crop that returns no picture saves nothing: 저장 closes at once, the photo stays.
		shadowOf(profile).receiveResult(shoot(host, profile), Activity.RESULT_OK, new Intent().putExtra("return-data", false));
		host.run(100);
		profile.findViewById(R.id.btnComplete).performClick();
		// Only 100 ms are allowed, since with nothing to upload the screen must close straight
		// away.
		assertTrue(host.runUntil(profile::isFinishing, 100));
		assertEquals(90, BitmapFactory.decodeFile(uploaded.getPath()).getWidth());

		// The fresh user goes again (J21), taking the photo along.
		assertSame(setup, host.waitFor(ViewSetup.class, 3000));
		setup.findViewById(R.id.LinearLayoutDeleteUser).performClick();
		host.dialog("ID 및 사용자의 모든 정보가 서버에서 삭제되며, 접속이 종료됩니다. \r\n 삭제하시겠습니까?", 1000)
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deleting the user must also remove the uploaded photo file from the stub store.
		assertTrue(host.runUntil(() -> !uploaded.exists(), 5000));
		host.quit();
	}

	/**
	 * 사진촬영: the camera writes a shot to the file its intent names; returns the crop request
	 * that follows.
	 */
	private static Intent shoot(AppHost host, ViewProfile profile) throws Exception {
		profile.findViewById(R.id.imageButtonPicture).performClick();
		// Item 0 of the picture dialog is the camera choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		host.run(100);
		Intent camera = host.outside.get(host.outside.size() - 1);
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		File shot = new File(((Uri) camera.getParcelableExtra("output")).getPath());
		// Acts as the camera by writing a 320x240 blue JPEG to the output path named in its
		// intent.
		try (OutputStream out = new FileOutputStream(shot)) {
			picture(320, 240, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		host.run(100);
		Intent crop = host.outside.get(host.outside.size() - 1);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(shot), crop.getData());
		return crop;
	}

	/** Registers a fresh user through the SMS-auth flow (the password comes in the outbox) and logs in. */
	static ViewMain register(AppHost host, String phone) {
		host.launch(0);
		ViewRegister register = host.waitFor(ViewRegister.class, 5000);
		((EditText) register.findViewById(R.id.EditTextUserID)).setText(phone);
		register.findViewById(R.id.buttonRequest).performClick();
		String[] password = {null};
		// Polls the outbox for up to 5000 ms; the one-element array lets the lambda hand the
		// password out.
		host.runUntil(() -> (password[0] = sentPassword(phone)) != null, 5000);
		((EditText) register.findViewById(R.id.editTextUserPWD)).setText(password[0]);
		register.findViewById(R.id.btnComplete).performClick();
		ViewMain main = host.waitFor(ViewMain.class, 10000);
		// The login also raises the current notice, which is dismissed with its negative button.
		host.dialog(NoticeTest.NOTICE, 5000).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.run(100);
		// Uploads go to the file server the login's server list names.
		assertNotNull(UCSApplication.getInstance().getSession().getServerManager().findHiddenServer("_usrphoto"));
		return main;
	}

	/** The password the server texted to the phone number, from the outbox; null before it did. */
	private static String sentPassword(String phone) {
		try {
			// A missing or unreadable outbox counts as not sent yet, so the poll keeps trying.
			for (String line : Files.readAllLines(Paths.get("stubs/files/outbox.txt"), StandardCharsets.UTF_8))
				if (line.contains("\tSMS\t" + phone + "\t"))
					return line.substring(line.lastIndexOf(' ') + 1);
		} catch (java.io.IOException e) {
		}
		return null;
	}

	/** ViewMain's menu -> 환경설정 -> 내 프로필 설정. */
	static ViewProfile openProfile(AppHost host, ViewMain main) {
		main.findViewById(R.id.btnSetup).performClick();
		host.waitFor(view_select_menu.class, 3000).findViewById(R.id.ImageButtonConfig).performClick();
		host.waitFor(ViewSetup.class, 3000).findViewById(R.id.LinearLayoutProfileSetup).performClick();
		return host.waitFor(ViewProfile.class, 3000);
	}

	/** Types a status, saves it and leaves the app once the screen has closed. */
	private static void save(AppHost host, ViewProfile profile, String status) {
		((EditText) profile.findViewById(R.id.editTextStatusMsg)).setText(status);
		profile.findViewById(R.id.btnComplete).performClick();
		// Waits up to 1000 ms for the screen to close; the member info must then hold the typed
		// status.
		assertTrue(host.runUntil(profile::isFinishing, 1000));
		assertEquals(status, UCSApplication.getInstance().getMemberInfo().statusMessage);
		host.run(300);
		host.quit();
	}

	private static Bitmap picture(int width, int height, int color) {
		// ARGB_8888 filled by eraseColor gives a solid one-colour bitmap.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/**
	 * Android's media provider, as far as Intent needs it: an IMAGE_CAPTURE intent with a file
	 * output has the file scanned; here its address stays as it is.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Returns a file uri for the path given in arg, unchanged, under EXTRA_STREAM; the
			// other methods do nothing.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}

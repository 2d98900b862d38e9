/*
 * Checks that the settings screen and the receive-mode screen show the stored options and write
 * back what the user changes. The first test reaches ViewSetup through the setup menu, moves the
 * volume bar, flips each toggle, backs out of account deletion and the profile screen, and checks
 * the music stream volume applied on leaving. The second uses choose() to open the receive-mode
 * screen from ViewMain, press one button and wait for ViewMain to return. It then checks the mode
 * label, the session flags and, through soundStream(), the stream SoundPlayer's pool plays on.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.country.SoundPlayer;
import com.welrozo.walkietalk.android.settings.AppSettings;
import com.welrozo.walkietalk.android.view.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J16 settings (ViewSetup) and J17 receive mode (view_config_receive). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Toast text the volume bar shows for a low setting.
	 */
	static final String LOW_VOLUME = "지금 설정된 볼륨으로는 주변 소음이 심한 곳에서 음성이 잘 들리지 않을 수 있습니다.";

	@Test
	public void settingsWriteWhatTheyShow() {
		AppHost host = new AppHost();
		ViewMain main = host.loginAs("01034567890", "34567");
		AppSettings session = UCSApplication.getInstance().getSession();
		main.findViewById(R.id.btnSetup).performClick();
		host.waitFor(view_select_menu.class, 3000).findViewById(R.id.ImageButtonConfig).performClick();
		ViewSetup setup = host.waitFor(ViewSetup.class, 3000);
		assertEquals("1.0.17", ((TextView) setup.findViewById(R.id.TextViewVersion)).getText().toString());
		assertTrue(((CheckBox) setup.findViewById(R.id.checkBoxSetVolume)).isChecked());

		// The bar runs over the music stream (15 steps here); half or less warns, more does not.
		SeekBar volume = setup.findViewById(R.id.seekBarVolume);
		// With 15 steps, 7 is the highest value that warns and 8 the lowest that does not.
		assertEquals(15, volume.getMax());
		volume.setProgress(7);
		assertEquals(7, AppSettings.getRateAppliedVolume());
		assertEquals(LOW_VOLUME, ShadowToast.getTextOfLatestToast());
		// Clearing the toasts lets the null check below show that 8 produced none.
		ShadowToast.reset();
		volume.setProgress(8);
		assertEquals(8, AppSettings.getRateAppliedVolume());
		assertNull(ShadowToast.getLatestToast());

		// Each toggle shows its option and writes it (StopServiceOnClose is stored inverted).
		int[] ids = {R.id.toggleButtonNotify, R.id.toggleButtonSoundPlay, R.id.ToggleButtonSoundEffect,
				R.id.toggleButtonVibrate, R.id.toggleButtonStopService, R.id.toggleButtonMsgNotify};
		for (int id : ids) {
			ToggleButton toggle = setup.findViewById(id);
			// Every option starts on, so one click turns each off.
			assertTrue(toggle.isChecked());
			toggle.performClick();
		}
		assertFalse(session.isNotifyMsgEnabled());
		assertFalse(session.isSoundPlayEnabled());
		assertFalse(session.isSoundEffectPlayEnabled());
		assertFalse(session.isVibrateEnabled());
		// StopServiceOnClose is read straight from preferences, where the toggle turned off shows
		// as true.
		assertTrue(host.app.getSharedPreferences("walkietalk", 0).getBoolean("StopServiceOnClose", false));
		assertFalse(session.isWakeupNotifyEnabled());
		((ToggleButton) setup.findViewById(R.id.toggleButtonVibrate)).performClick();
		// Clicking vibrate again turns only it back on while sound play stays off, so the toggles
		// do not share state.
		assertTrue(session.isVibrateEnabled());
		assertFalse(session.isSoundPlayEnabled());

		// The delete-account row asks first; 취소 keeps the account.
		setup.findViewById(R.id.LinearLayoutDeleteUser).performClick();
		host.dialog("ID 및 사용자의 모든 정보가 서버에서 삭제되며, 접속이 종료됩니다. \r\n 삭제하시겠습니까?", 1000)
				.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		setup.findViewById(R.id.LinearLayoutProfileSetup).performClick();
		host.waitFor(ViewProfile.class, 3000).findViewById(R.id.buttonGoHome).performClick();
		// The same ViewSetup instance is on top again, so neither the dialog nor the profile
		// screen closed it.
		assertSame(setup, host.waitFor(ViewSetup.class, 3000));

		// Leaving applies the chosen volume to a lower music stream.
		AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
		// Lowering the stream to 3 first shows that leaving sets it to the chosen 8.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		setup.findViewById(R.id.buttonGoHome).performClick();
		assertSame(main, host.waitFor(ViewMain.class, 3000));
		assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		host.quit();
	}

	@Test
	public void receiveModeSetsOptionsTextAndSound() {
		AppHost host = new AppHost();
		ViewMain main = host.loginAs("01034567890", "34567");
		AppSettings session = UCSApplication.getInstance().getSession();
		TextView mode = main.findViewById(R.id.textViewModeType);
		// Instant mode is the starting mode.
		assertEquals("즉시수신모드", mode.getText().toString());

		choose(host, main, R.id.ImageButtonConfigReceive_wsp);
		assertEquals("소근소근모드", mode.getText().toString());
		assertTrue(session.isPrivateModeEnabled());
		assertFalse(session.isDirectPlayEnabled());
		// Whisper mode moves the sound pool to the voice-call stream; bell mode below moves it
		// back to music.
		assertEquals(AudioManager.STREAM_VOICE_CALL, soundStream());

		choose(host, main, R.id.ImageButtonConfigReceive_bell);
		assertEquals("알림수신모드", mode.getText().toString());
		assertFalse(session.isPrivateModeEnabled());
		assertFalse(session.isDirectPlayEnabled());
		assertEquals(AudioManager.STREAM_MUSIC, soundStream());

		choose(host, main, R.id.ImageButtonConfigReceive_speak);
		assertEquals("즉시수신모드", mode.getText().toString());
		assertTrue(session.isDirectPlayEnabled());

		// The close button leaves the mode as it is.
		choose(host, main, R.id.imageButtonClose);
		assertEquals("즉시수신모드", mode.getText().toString());
		assertTrue(session.isDirectPlayEnabled());
		host.quit();
	}

	/** Opens the receive-mode screen from ViewMain, presses a button and waits until it closes. */
	private static void choose(AppHost host, ViewMain main, int button) {
		// buttonDialogSend opens the receive-mode screen; assertSame checks that the same ViewMain
		// returns rather than a new one.
		main.findViewById(R.id.buttonDialogSend).performClick();
		host.waitFor(view_config_receive.class, 3000).findViewById(button).performClick();
		assertSame(main, host.waitFor(ViewMain.class, 3000));
	}

	/** The stream SoundPlayer's pool plays on. */
	private static int soundStream() {
		// Reads the private static pool and its mAttributes field by reflection, so renaming
		// either field breaks this helper.
		SoundPool pool = ReflectionHelpers.getStaticField(SoundPlayer.class, "soundPool");
		return ((AudioAttributes) ReflectionHelpers.getField(pool, "mAttributes")).getVolumeControlStream();
	}
}

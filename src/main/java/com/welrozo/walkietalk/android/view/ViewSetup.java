/*
 * Settings screen that loads each option from the session or shared preferences into its control
 * and hands changes to one listener per control. The volume bar starts at the stored applied
 * volume. applyVolume stores a chosen volume in AppSettings, marks the AudioController as
 * adjusted, and warns when the volume is low. Leaving the screen makes onDestroy restore the music
 * stream through the AudioController.
 */
package com.welrozo.walkietalk.android.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.audio.AudioController;
import com.welrozo.walkietalk.android.settings.AppSettings;

public class ViewSetup extends UCSView {

	/**
	 * A single Toast is reused by applyVolume, so repeated warnings replace each other instead of
	 * stacking.
	 */
	Toast toast = null;
	
	/**
	 * Warns when the volume is at or below half of AudioController.maxVolume. For example, 7 of 15
	 * gives 0.47 and warns, while 8 of 15 gives 0.53 and does not. The float cast keeps integer
	 * division from truncating the ratio to 0. The volume is stored and volumeAdjusted is set
	 * whether or not the warning shows.
	 */
	static void applyVolume(ViewSetup setup, int volume)
	{
		// 최대 볼륨의 절반 이하이면 경고 표시
		if((float)volume / UCSApplication.getInstance().getAudioController().maxVolume <= 0.5F)
		{
			// The toast calls are guarded, so a failure while showing the warning still lets the
			// volume be saved below.
			try
			{
				if(setup.toast == null)
				{
					setup.toast = Toast.makeText(setup, "지금 설정된 볼륨으로는 주변 소음이 심한 곳에서 음성이 잘 들리지 않을 수 있습니다.", Toast.LENGTH_SHORT);
					setup.toast.show();
				}
				else
				{
					setup.toast.cancel();
					setup.toast.setText("지금 설정된 볼륨으로는 주변 소음이 심한 곳에서 음성이 잘 들리지 않을 수 있습니다.");
					setup.toast.show();
				}
			}
			catch(Exception e)
			{
				
			}
		}
		
		AudioController info = UCSApplication.getInstance().getAudioController();
		AppSettings.setRateAppliedVolume(volume);
		info.volumeAdjusted = true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setup);
		
		UCSApplication app = UCSApplication.getInstance();
		
		//현재버전 출력
		TextView txtVersion = (TextView)this.findViewById(R.id.TextViewVersion);
		
		CharSequence str = "1.0.17";
		
		txtVersion.setText(str);
	
		// If any volume view or service lookup throws, the rest of the volume setup is skipped,
		// but the toggles below are still wired.
		try
		{
			int vol = AppSettings.getRateAppliedVolume();
			
			AudioManager audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
			
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        
			SeekBar volumeBar = (SeekBar)this.findViewById(R.id.seekBarVolume);
	        CheckBox volumeCheck = (CheckBox)this.findViewById(R.id.checkBoxSetVolume);
	        // The volume checkbox is always checked and the bar always enabled here; neither state
	        // is read from settings.
	        volumeCheck.setChecked(true);
			volumeBar.setEnabled(true);
	        // The bar's range is 0 to the STREAM_MUSIC maximum, while the warning in applyVolume
	        // compares against AudioController.maxVolume.
	        volumeBar.setMax(maxVolume);
	        // setProgress comes after setMax, so the value is checked against the stream's range
	        // rather than the default of 100. For example, with a maximum of 15, a stored 20 shows
	        // as 15.
	        volumeBar.setProgress(vol);
	        
	        volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
	        
	        TextView tv = (TextView)this.findViewById(R.id.TextViewVolumeInfo);
	        String txt = "워키톡 사용시 적용될 볼륨을 설정합니다.\r\n워키톡은 시스템 볼륨 설정이 낮게 되어 있을 경우 음성이 잘 들리지 않을 수 있습니다.\r\n이 볼륨설정은 워키톡 실행시만 적용되는 볼륨 설정 입니다.\r\n\r\n(참고:음성 도착시 스마트폰을 귀에 가져가면 통화용 스피커로 음성이 출력 됩니다.)";
	        tv.setText(txt);
	        
		}
		catch(Exception e)
		{
			
		}
       
        
        
        // Each toggle gets its initial state before its listener is attached, so setting that
        // state fires no change callback.
        ToggleButton notifyMsg = (ToggleButton)this.findViewById(R.id.toggleButtonNotify);
        notifyMsg.setChecked(app.getSession().isNotifyMsgEnabled());
        notifyMsg.setOnCheckedChangeListener(new ReceiveNotifyToggleListener(this));
        
        ToggleButton playSound = (ToggleButton)this.findViewById(R.id.toggleButtonSoundPlay);
        playSound.setChecked(app.getSession().isSoundPlayEnabled());
        playSound.setOnCheckedChangeListener(new ViewSetupSoundPlayListener(this));
        
        
        ToggleButton alertOption = (ToggleButton)this.findViewById(R.id.ToggleButtonSoundEffect);
        alertOption.setChecked(app.getSession().isSoundEffectPlayEnabled());
        alertOption.setOnCheckedChangeListener(new SoundEffectToggleListener(this));
        
        ToggleButton vibrateOption = (ToggleButton)this.findViewById(R.id.toggleButtonVibrate);
        vibrateOption.setChecked(app.getSession().isVibrateEnabled());
        vibrateOption.setOnCheckedChangeListener(new VibrateOptionListener(this));
        
        ToggleButton stopServiceOnClose = (ToggleButton)this.findViewById(R.id.toggleButtonStopService);
        // Reads the private "walkietalk" preferences file through the application context, so it
        // is the same file whichever activity opens it.
        SharedPreferences prefs = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE);
        boolean stopServiceOnCloseValue = prefs.getBoolean("StopServiceOnClose", false);
        
        // The toggle shows the inverse of the stored StopServiceOnClose flag, so a stored false,
        // which is also the default when the key is absent, displays as checked.
        stopServiceOnClose.setChecked(!stopServiceOnCloseValue);
        
        stopServiceOnClose.setOnCheckedChangeListener(new StopServiceOnCloseListener(this));
        
        ToggleButton msgNotifyOption = (ToggleButton)this.findViewById(R.id.toggleButtonMsgNotify);
        msgNotifyOption.setChecked(app.getSession().isWakeupNotifyEnabled());
        msgNotifyOption.setOnCheckedChangeListener(new WakeupNotifyToggleListener(this));
        
        
        LinearLayout btnProfile = (LinearLayout)this.findViewById(R.id.LinearLayoutProfileSetup);
        
        btnProfile.setOnClickListener(new OpenProfileClickListener(this));
        
        LinearLayout deleteUser = (LinearLayout)this.findViewById(R.id.LinearLayoutDeleteUser);
        
        deleteUser.setOnClickListener(new DeleteAccountClickListener(this));
        
        final Button btnGoHome = (Button)this.findViewById(R.id.buttonGoHome);
        // The home button only finishes the activity; the audio state is torn down in onDestroy.
        btnGoHome.setOnClickListener(new HomeClickListener(this));
        
		
	}

	@Override
	public void onDestroy() {
		
		// The music stream is raised back to the applied volume (AudioController.restoreVolume)
		// before the activity is torn down.
		UCSApplication.getInstance().getAudioController().restoreVolume();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	

}

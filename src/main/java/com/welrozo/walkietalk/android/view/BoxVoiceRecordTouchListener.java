/*
 * Press-and-hold recording control for the voice box screen. A press may warn about a stale
 * connection, marks the button as selected, and creates a recording popup that is stored in
 * voiceMsgView.recordPopup. A release asks that stored popup to send. The popup's dismiss listener
 * receives this instance.
 */
package com.welrozo.walkietalk.android.view;

import android.view.MotionEvent;
import android.view.View;

import com.welrozo.walkietalk.R;

final class BoxVoiceRecordTouchListener implements View.OnTouchListener
{
	final ViewBoxVoiceMsg voiceMsgView;
	
	BoxVoiceRecordTouchListener(ViewBoxVoiceMsg voiceMsgView)
	{
		this.voiceMsgView = voiceMsgView;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// A new VoiceRecordPopup is created and stored on each press. Returning true consumes the
		// gesture so ACTION_UP reaches this listener and sends the recording.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Example: last activity at 100000 and now 116000 gives 16000, which is above 15000,
			// so the warning toast shows; at 114000 the gap is 14000 and no toast appears.
			Long lastPingTime = this.voiceMsgView.app.connection.getLastActivityTime();
			Long nowTime = System.currentTimeMillis();
			
			// A lastPingTime of 0 skips the check. Otherwise, more than 15000 ms since the last
			// ping only shows a warning, and recording still starts.
			if (lastPingTime != 0 && nowTime - lastPingTime > 15000)
			{
				this.voiceMsgView.showToast("현재 3g나 wifi상태가 좋지 못합니다. \r\n 3g나 wifi상태를 확인하여 주십시오.");
			}
			
			v.setBackgroundResource(R.drawable.img_record_voice_box_selected);					
			
			this.voiceMsgView.recordPopup = new VoiceRecordPopup(v, this.voiceMsgView);
			this.voiceMsgView.recordPopup.setOnDismissListener(new VoicePopupDismissListener(this));
			this.voiceMsgView.recordPopup.show();
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// A release with no popup ever created on this screen does nothing, because the stored
			// field is still null.
			if (this.voiceMsgView.recordPopup != null)
			{
				this.voiceMsgView.recordPopup.sendRecording();
			}
		}
		
		return true;
	}
}

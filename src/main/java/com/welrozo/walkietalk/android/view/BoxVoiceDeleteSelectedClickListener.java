/*
 * Button handler on the voice box screen that plays the click sound and opens a two-button
 * confirmation dialog. Both button listeners receive this instance and reach the screen through
 * voiceMsgView.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

final class BoxVoiceDeleteSelectedClickListener implements View.OnClickListener
{
	final ViewBoxVoiceMsg voiceMsgView;
	
	BoxVoiceDeleteSelectedClickListener(ViewBoxVoiceMsg voiceMsgView)
	{
		this.voiceMsgView = voiceMsgView;
	}

	@Override
	public void onClick(View v) 
	{
		// Asks for confirmation only. ViewBoxDeleteConfirmListener removes the selected items on
		// the positive button, and ViewBoxCancelListener handles the negative one.
		SoundPlayer.playButtonClick();
		
		// The screen itself is passed as the dialog's Context, so the dialog is shown over that
		// activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.voiceMsgView);
		builder.setTitle("1472워키톡");
		builder.setMessage("선택된 아이템을 삭제 하시겠습니까?");

		builder.setPositiveButton("확인", new ViewBoxDeleteConfirmListener(this));
		builder.setNegativeButton("닫기", new ViewBoxCancelListener(this));

		builder.show();		
	}	
}

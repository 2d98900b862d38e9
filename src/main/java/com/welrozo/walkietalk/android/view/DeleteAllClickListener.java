package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

final class DeleteAllClickListener implements View.OnClickListener
{
	final ViewBoxVoiceMsg voiceMsgView;
	
	DeleteAllClickListener(ViewBoxVoiceMsg voiceMsgView)
	{
		this.voiceMsgView = voiceMsgView;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Nothing is deleted here. The positive button is handled by BoxVoiceDeleteAllConfirmListener, and
		// the negative one by BoxVoiceDeleteAllCancelListener.
		SoundPlayer.playButtonClick();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.voiceMsgView);
		builder.setTitle("1472워키톡");
		builder.setMessage("전체 아이템을 삭제 하시겠습니까?");

		builder.setPositiveButton("확인", new BoxVoiceDeleteAllConfirmListener(this));
		builder.setNegativeButton("닫기", new BoxVoiceDeleteAllCancelListener(this));

		builder.show();
	}
}

/*
 * On click, builds a confirmation dialog on the open ViewMain asking whether to block this
 * profile's user; the confirm and cancel buttons get listeners that hold this listener.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.view.View;

import com.welrozo.walkietalk.R;

final class BlockUserClickListener implements View.OnClickListener {
	final ProfilePopup owner;
	BlockUserClickListener(ProfilePopup owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(View v) {
		try {
			String clickedNumber = null;
			UCSView view = UCSView.findView(ViewMain.class);
			if(view!=null){
				AlertDialog.Builder builder = new AlertDialog.Builder(view);
				builder.setTitle(R.string.app_name);
				
				// The prompt names userName, or userId when userName is empty.
				if(owner.userName.equals("")){
					clickedNumber = owner.userId;
				}else{
					clickedNumber = owner.userName;
				}
				builder.setMessage(clickedNumber+" 번호를 친구목록에서 차단 하시겠습니까? ");
				builder.setPositiveButton("확인", new BlockUserConfirmListener(this));
				builder.setNegativeButton("닫기", new BlockUserCancelListener(this));
				builder.show();
			}
		} catch (Exception e ) {
			
		}
	}

}

/*
 * Row button handler on the blocked-users list. It stores the row's position on the adapter and
 * asks for confirmation. UnblockConfirmListener and UnblockCancelListener receive this instance
 * and reach the list through owner.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.view.View;

import com.welrozo.walkietalk.R;

final class UnblockClickListener implements View.OnClickListener {
	final BlockUserListAdapter owner;
	UnblockClickListener(BlockUserListAdapter owner){
		this.owner = owner;
	}
	/**
	 * A null tag fails on unboxing and a non-Integer tag fails on the cast; both end in the catch,
	 * so no dialog appears.
	 */
	@Override
	public final void onClick(View v) {
		// Any failure building or showing the dialog is swallowed, so the click then does nothing.
		try {
			// The tag holds the row position; it is kept for the confirm listener.
			owner.selectedPosition = (Integer)v.getTag();
	  		AlertDialog.Builder builder = new AlertDialog.Builder(owner.blockUserList);
			builder.setTitle(R.string.app_name);
			builder.setMessage("친구목록에서 해제 하시겠습니까? ");
			builder.setPositiveButton("확인", new UnblockConfirmListener(this));
			builder.setNegativeButton("닫기", new UnblockCancelListener(this));
			builder.show();
		} catch (Exception e) {
			;
		}
	}
}

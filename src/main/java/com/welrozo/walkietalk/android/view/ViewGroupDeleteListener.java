/*
 * Delete-selected button on the group management screen. It plays the click sound, then shows a
 * confirmation dialog asking whether to delete the selected users.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

/**
 * Asks before deleting the selected users. Confirm goes to DeleteSelectedConfirmListener, close to
 * GroupMemberDeleteCancelListener.
 */
final class ViewGroupDeleteListener implements View.OnClickListener
{
    /**
     * Not private; the confirm and cancel listeners are handed this object rather than the screen.
     */
    final ViewGroupManagement owner;

    ViewGroupDeleteListener(ViewGroupManagement owner)
    {
        this.owner = owner;
    }

    public final void onClick(View view)
    {
        SoundPlayer.playButtonClick();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.owner);
        builder.setTitle("1472워키톡");
        builder.setMessage("선택된 유저를 삭제 하시겠습니까?");
        builder.setPositiveButton("확인", new DeleteSelectedConfirmListener(this));
        builder.setNegativeButton("닫기", new GroupMemberDeleteCancelListener(this));
        builder.show();
    }
}

/*
 * Delete-all button on the group management screen. It plays the click sound, then shows a
 * two-button confirmation dialog built on the owner activity.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

/**
 * Asks before deleting every user. Confirm goes to GroupDeleteAllConfirmListener, close to
 * CloseDialogClickListener.
 */
final class ViewGroupDeleteAllListener implements View.OnClickListener
{
    /**
     * Not private; the dialog listeners created below receive this object rather than the screen
     * itself.
     */
    final ViewGroupManagement owner;

    ViewGroupDeleteAllListener(ViewGroupManagement owner)
    {
        this.owner = owner;
    }

    public final void onClick(View view)
    {
        SoundPlayer.playButtonClick();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.owner);
        builder.setTitle("1472워키톡");
        builder.setMessage("모든 유저를 삭제 하시겠습니까?");
        builder.setPositiveButton("확인", new GroupDeleteAllConfirmListener(this));
        builder.setNegativeButton("닫기", new CloseDialogClickListener(this));
        builder.show();
    }
}

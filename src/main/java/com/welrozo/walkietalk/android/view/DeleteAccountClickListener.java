/*
 * On click, plays the button sound and asks for confirmation in a dialog. The confirm button hands
 * off to UnregisterClickListener and the cancel button to EmptyDialogClickListener.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

final class DeleteAccountClickListener implements View.OnClickListener {
    final ViewSetup owner;

    DeleteAccountClickListener(ViewSetup setup) {
        this.owner = setup;
    }

    @Override
    public final void onClick(View v) {
        SoundPlayer.playButtonClick();
        // The dialog is built on UCSView.getCurrentView() rather than on the owner ViewSetup.
        AlertDialog.Builder dlg = new AlertDialog.Builder(UCSView.getCurrentView());
        dlg.setTitle("1472워키톡");
        dlg.setMessage("ID 및 사용자의 모든 정보가 서버에서 삭제되며, 접속이 종료됩니다. \r\n 삭제하시겠습니까?");
        dlg.setPositiveButton("확인", new UnregisterClickListener(this));
        dlg.setNegativeButton("취소", new EmptyDialogClickListener(this));
        dlg.show();
    }
}

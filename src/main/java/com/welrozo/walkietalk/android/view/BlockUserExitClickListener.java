/*
 * Closes the block-user list screen when clicked, playing the button click sound first and then
 * calling finish on the ViewBlockUserList it was given.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

final class BlockUserExitClickListener implements View.OnClickListener {

    private ViewBlockUserList blockUserList;

    BlockUserExitClickListener(ViewBlockUserList view) {
        this.blockUserList = view;
    }

    @Override
    public final void onClick(View v) {
        SoundPlayer.playButtonClick();
        this.blockUserList.finish();
    }
}

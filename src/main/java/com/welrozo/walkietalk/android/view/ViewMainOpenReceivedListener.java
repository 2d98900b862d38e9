/*
 * A click handler bound to one ViewMain, which it passes both as target and as first argument of
 * openReceivedMessages with true; the click sound plays only after that call returns.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

/**
 * Opens received messages from the main view, then plays the click sound.
 */
final class ViewMainOpenReceivedListener implements View.OnClickListener
{
    private ViewMain owner;

    ViewMainOpenReceivedListener(ViewMain owner)
    {
        this.owner = owner;
    }

    public final void onClick(View view)
    {
        this.owner.openReceivedMessages(this.owner, true);
        SoundPlayer.playButtonClick();
    }
}

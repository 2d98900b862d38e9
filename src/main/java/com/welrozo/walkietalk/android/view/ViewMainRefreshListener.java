package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

/**
 * Refresh button: plays the click sound and clears the current selection.
 */
final class ViewMainRefreshListener implements View.OnClickListener
{
    private ViewMain owner;

    ViewMainRefreshListener(ViewMain owner)
    {
        this.owner = owner;
    }

    public final void onClick(View view)
    {
        SoundPlayer.playButtonClick();
        this.owner.clearSelection();
    }
}

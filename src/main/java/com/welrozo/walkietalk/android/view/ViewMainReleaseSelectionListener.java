/*
 * A click handler tied to one ViewMain; the sound is started before clearSelection is called, so
 * the click is heard even if clearing throws.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

/**
 * Release-selection button: plays the click sound and clears the current selection.
 */
final class ViewMainReleaseSelectionListener implements View.OnClickListener
{
    private ViewMain owner;

    ViewMainReleaseSelectionListener(ViewMain owner)
    {
        this.owner = owner;
    }

    public final void onClick(View view)
    {
        SoundPlayer.playButtonClick();
        this.owner.clearSelection();
    }
}

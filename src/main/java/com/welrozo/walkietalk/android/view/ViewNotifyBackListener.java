/*
 * Back button for the notification screen: it plays the click sound, then finishes that activity.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

final class ViewNotifyBackListener implements View.OnClickListener
{
    private ViewNotify owner;

    ViewNotifyBackListener(ViewNotify owner)
    {
        this.owner = owner;
    }

    public final void onClick(View view)
    {
        SoundPlayer.playButtonClick();
        this.owner.finish();
    }
}

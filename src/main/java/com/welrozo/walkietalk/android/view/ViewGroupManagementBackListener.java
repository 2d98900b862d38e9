/*
 * Back button for the group management screen: it plays the click sound, then finishes the
 * activity.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

final class ViewGroupManagementBackListener implements View.OnClickListener
{
    private ViewGroupManagement owner;

    ViewGroupManagementBackListener(ViewGroupManagement owner)
    {
        this.owner = owner;
    }

    public final void onClick(View view)
    {
        SoundPlayer.playButtonClick();
        this.owner.finish();
    }
}

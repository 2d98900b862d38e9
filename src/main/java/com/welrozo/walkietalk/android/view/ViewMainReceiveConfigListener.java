/*
 * Button handler on the main screen that plays the click sound and opens the view_config_receive
 * activity through an explicit Intent built on the main activity.
 */
package com.welrozo.walkietalk.android.view;

import android.content.Intent;
import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

final class ViewMainReceiveConfigListener implements View.OnClickListener
{
    private ViewMain owner;

    ViewMainReceiveConfigListener(ViewMain owner)
    {
        this.owner = owner;
    }

    public final void onClick(View view)
    {
        SoundPlayer.playButtonClick();
        Intent intent = new Intent(this.owner, view_config_receive.class);
        this.owner.startActivity(intent);
    }
}

/*
 * Button handler on the main screen that plays the click sound and starts the view_select_menu
 * activity with an explicit Intent from the main activity.
 */
package com.welrozo.walkietalk.android.view;

import android.content.Intent;
import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

final class ViewMainSelectMenuListener implements View.OnClickListener
{
    private ViewMain owner;

    ViewMainSelectMenuListener(ViewMain owner)
    {
        this.owner = owner;
    }

    public final void onClick(View view)
    {
        SoundPlayer.playButtonClick();
        Intent intent = new Intent(this.owner, view_select_menu.class);
        this.owner.startActivity(intent);
    }
}

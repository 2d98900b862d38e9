/*
 * On click, plays the button sound and then starts the ViewProfile activity from the setup screen,
 * with no extras and no result expected.
 */
package com.welrozo.walkietalk.android.view;

import android.content.Intent;
import android.view.View;

import com.welrozo.walkietalk.android.country.SoundPlayer;

final class OpenProfileClickListener implements View.OnClickListener {
    private ViewSetup owner;

    OpenProfileClickListener(ViewSetup setup) {
        this.owner = setup;
    }

    @Override
    public final void onClick(View v) {
        SoundPlayer.playButtonClick();
        Intent profileIntent = new Intent(this.owner, ViewProfile.class);
        this.owner.startActivity(profileIntent);
    }
}

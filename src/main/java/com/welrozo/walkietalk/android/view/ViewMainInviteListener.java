/*
 * A click handler bound to one ViewMain; every click, whatever view fired it, passes that ViewMain
 * to AppInfo.showInviteDialog.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.country.AppInfo;

/**
 * Opens the invite dialog over the main view, without a click sound.
 */
final class ViewMainInviteListener implements View.OnClickListener
{
    private ViewMain owner;

    ViewMainInviteListener(ViewMain owner)
    {
        this.owner = owner;
    }

    public final void onClick(View view)
    {
        AppInfo.showInviteDialog(this.owner);
    }
}

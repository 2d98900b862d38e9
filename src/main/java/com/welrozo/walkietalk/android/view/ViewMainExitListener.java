/*
 * Dialog button handler that finishes the main activity, whichever button it is attached to.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class ViewMainExitListener implements DialogInterface.OnClickListener
{
    private ViewMain owner;

    ViewMainExitListener(ViewMain owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        this.owner.finish();
    }
}

/*
 * Handler tied to the group management screen; its handleMessage does nothing with any message it
 * receives.
 */
package com.welrozo.walkietalk.android.view;

import android.os.Handler;
import android.os.Message;

final class ViewGroupManagementHandler extends Handler
{
    private ViewGroupManagement owner;

    ViewGroupManagementHandler(ViewGroupManagement owner)
    {
        this.owner = owner;
    }

    public final void handleMessage(Message message)
    {
        ;
    }
}

/*
 * Android Handler subclass that keeps the ViewBlockUserList it was built with; its handleMessage
 * takes no action for any message.
 */
package com.welrozo.walkietalk.android.view;

import android.os.Handler;
import android.os.Message;

final class BlockUserListHandler extends Handler {

    private ViewBlockUserList blockUserList;

    BlockUserListHandler(ViewBlockUserList view) {
        this.blockUserList = view;
    }

    @Override
    public final void handleMessage(Message msg) {
    }
}

package com.welrozo.walkietalk.android.view;

import android.widget.PopupWindow;

/**
 * Forgets the host's active popup once this popup has closed.
 */
final class PopupDismissListener3 implements PopupWindow.OnDismissListener
{
    private UserPopupClickListener owner;

    PopupDismissListener3(UserPopupClickListener owner)
    {
        this.owner = owner;
    }

    public final void onDismiss()
    {
        this.owner.owner.main.profilePopup = null;
    }
}

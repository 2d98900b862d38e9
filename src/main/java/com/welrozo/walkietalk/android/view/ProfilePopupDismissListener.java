/*
 * Dismiss callback reached through UserPopupClickListener. Setting main.profilePopup to null means
 * the screen no longer holds the closed popup.
 */
package com.welrozo.walkietalk.android.view;

import android.widget.PopupWindow;

/**
 * Forgets the host's active popup once this popup has closed.
 */
final class ProfilePopupDismissListener implements PopupWindow.OnDismissListener
{
    private UserPopupClickListener owner;

    ProfilePopupDismissListener(UserPopupClickListener owner)
    {
        this.owner = owner;
    }

    public final void onDismiss()
    {
        this.owner.owner.main.profilePopup = null;
    }
}

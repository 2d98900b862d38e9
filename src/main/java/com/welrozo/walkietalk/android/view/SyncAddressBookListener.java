/*
 * Opens an address-book sync confirmation from the select menu. This listener is handed to both
 * button listeners, and its menu field holds the menu.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.view.View;

import com.welrozo.walkietalk.R;

/**
 * Shows a confirmation. The positive button goes to SyncAddressBookConfirmListener and the negative button
 * goes to SyncAddressBookCancelListener.
 */
final class SyncAddressBookListener implements View.OnClickListener {
  
  final view_select_menu menu;
  
  SyncAddressBookListener(view_select_menu originView) {
    menu = originView;
  }

  @Override
  public void onClick(View v) {
    AlertDialog.Builder dig = new AlertDialog.Builder(menu);
    // The title comes from the app_name string resource, while the message and button labels are
    // inline strings.
    dig.setTitle(R.string.app_name);
    dig.setMessage("\uc8fc\uc18c\ub85d \ub3d9\uae30\ud654\ub97c \uc2e4\ud589 \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?");
    dig.setPositiveButton("\ud655\uc778", new SyncAddressBookConfirmListener(this));
    dig.setNegativeButton("\ub2eb\uae30", new SyncAddressBookCancelListener(this));
    dig.show();
  }
}

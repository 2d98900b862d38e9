/*
 * Opens the notify screen from the select menu, then finishes the menu activity, so pressing back
 * from the new screen does not return to the menu.
 */
package com.welrozo.walkietalk.android.view;

import android.content.Intent;
import android.view.View;

final class OpenNotifyListener implements View.OnClickListener {
  
  private view_select_menu menu;
  
  OpenNotifyListener(view_select_menu originView) {
    menu = originView;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(menu, ViewNotify.class);
    menu.startActivity(intent);
    menu.finish();
  }
}

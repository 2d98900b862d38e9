/*
 * Opens the setup screen from the select menu, then finishes the menu activity, so pressing back
 * from the new screen does not return to the menu.
 */
package com.welrozo.walkietalk.android.view;

import android.content.Intent;
import android.view.View;

final class OpenSetupListener implements View.OnClickListener {
  
  private view_select_menu menu;
  
  OpenSetupListener(view_select_menu originView) {
    menu = originView;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(menu, ViewSetup.class);
    menu.startActivity(intent);
    menu.finish();
  }
}

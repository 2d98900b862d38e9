/*
 * Close button for view_select_menu; finishing the activity returns to the screen that opened it.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

/**
 * Closes the menu activity and does nothing else.
 */
final class SelectMenuCloseListener implements View.OnClickListener {
  
  private view_select_menu menu;
  
  SelectMenuCloseListener(view_select_menu originView) {
    menu = originView;
  }

  @Override
  public void onClick(View v) {
    menu.finish();
  }
}

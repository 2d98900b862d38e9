/*
 * Menu item handler that sends message code 108 to the main screen through postMessage, then
 * closes the select menu.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.message.ViewMessage;

final class SelectMenuDeleteAllListener implements View.OnClickListener {
  
  private view_select_menu menu;
  
  SelectMenuDeleteAllListener(view_select_menu menu) {
    this.menu = menu;
  }
  
  @Override
  public void onClick(View v) {
    // Exceptions are swallowed, and one thrown before finish leaves the menu open.
    try {
      // If no main view is found nothing is posted, but the menu still finishes.
      ViewMain vmain = (ViewMain) UCSView.findView(ViewMain.class);
      if(vmain != null) {
        vmain.postMessage(ViewMessage.create(108, null));
      }
      menu.finish();
    }
    catch(Exception e) {
      
    }
  }

}

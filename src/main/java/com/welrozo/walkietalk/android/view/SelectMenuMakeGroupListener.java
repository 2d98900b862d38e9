/*
 * Menu item handler that sends message code 107 to the main screen through postMessage, then
 * finishes the select menu.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.message.ViewMessage;

final class SelectMenuMakeGroupListener implements View.OnClickListener {
  
  private view_select_menu menu;
  
  SelectMenuMakeGroupListener(view_select_menu menu) {
    this.menu = menu;
  }
  
  @Override
  public void onClick(View v) {
    // An exception from any step is caught and ignored; if it comes before finish, the menu stays
    // open.
    try {
      // The message is posted only when a main view exists, and the menu then closes regardless.
      ViewMain vmain = (ViewMain) UCSView.findView(ViewMain.class);
      if(vmain != null) {
        vmain.postMessage(ViewMessage.create(107, null));
      }
      menu.finish();
    }
    catch(Exception e) {
      
    }
  }
}

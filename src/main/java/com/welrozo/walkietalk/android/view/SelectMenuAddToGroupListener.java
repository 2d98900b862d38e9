/*
 * Menu item handler that sends message code 14 to the main screen through postMessage and closes
 * the select menu. The work behind the code is left to the main screen.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.message.ViewMessage;

final class SelectMenuAddToGroupListener implements View.OnClickListener {
  
  private view_select_menu menu;
  
  SelectMenuAddToGroupListener(view_select_menu menu) {
    this.menu = menu;
  }

  @Override
  public void onClick(View v) {
    // An exception from lookup, posting or finish is ignored; if it comes before finish, the menu
    // stays open.
    try {
      // Posts to the main view only if one is found; the menu finishes either way unless an
      // exception is thrown.
      ViewMain vmain = (ViewMain) UCSView.findView(ViewMain.class);
      if(vmain != null) {
        vmain.postMessage(ViewMessage.create(14, null));
      }
      menu.finish();
    }
    catch(Exception e) {
      
    }
  }
}

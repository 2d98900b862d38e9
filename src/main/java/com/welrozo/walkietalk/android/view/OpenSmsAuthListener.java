/*
 * Starts the SMS auth screen from the register screen, passing the current text of lcodeText as
 * the "lcID" extra. The register screen stays open beneath it. Any exception while building or
 * starting the intent is ignored.
 */
package com.welrozo.walkietalk.android.view;

import android.content.Intent;
import android.view.View;

final class OpenSmsAuthListener implements View.OnClickListener {
  private ViewRegister registerView;
  
  OpenSmsAuthListener(ViewRegister originView) {
    registerView = originView;
  }

  @Override
  public void onClick(View v) {
    try {
      Intent intent = new Intent(registerView, view_sms_auth.class);
      intent.putExtra("lcID", registerView.lcodeText.getText().toString());
      registerView.startActivity(intent);
    }
    catch(Exception e) {
      
    }
  }
}

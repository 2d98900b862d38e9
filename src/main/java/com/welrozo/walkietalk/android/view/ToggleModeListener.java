/*
 * Switches the register screen between its two entry modes. It flips registerView.step, swaps
 * which of emailLayout and smsLayout is visible, and changes authModeButton's background. Step 1
 * shows the email form and step 0 the SMS form; RegisterSubmitListener reads this value to choose
 * its path.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.R;

final class ToggleModeListener implements View.OnClickListener {
  
  private ViewRegister registerView;
  
  ToggleModeListener(ViewRegister originView) {
    registerView = originView;
  }

  @Override
  public void onClick(View v) {
    try {
      // Any step other than 0 takes the else branch and is reset to 0.
      if(registerView.step == 0) {
        registerView.step = 1;
        registerView.emailLayout.setVisibility(View.VISIBLE);
        registerView.smsLayout.setVisibility(View.GONE);
        
        registerView.authModeButton.setBackgroundResource(R.drawable.selector_btn_smsc);
      }
      else {
        registerView.step = 0;
        registerView.emailLayout.setVisibility(View.GONE);
        registerView.smsLayout.setVisibility(View.VISIBLE);
        
        registerView.authModeButton.setBackgroundResource(R.drawable.selector_btn_mailc);
      }
    }
    catch(Exception ex) {
    }
  }
}

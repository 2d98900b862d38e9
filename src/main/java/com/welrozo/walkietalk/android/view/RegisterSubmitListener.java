/*
 * Handles the register screen's submit button. The user ID field must be non-empty. Then
 * registerView.step picks the path: step 0 needs a non-empty lcode and starts IdVerifyTask, while
 * any other step checks the email field against a pattern and starts IdRegisterTask. Each failed
 * check shows a one-button alert with its own dismiss listener instead of starting a task.
 * ToggleModeListener is what moves step between 0 and 1.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.welrozo.walkietalk.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RegisterSubmitListener implements View.OnClickListener {

  /**
   * Package-visible and final. Every task and dismiss listener created here is given this
   * listener.
   */
  final ViewRegister registerView;
  
  RegisterSubmitListener(ViewRegister originView) {
    registerView = originView;
  }

  @Override
  public void onClick(View v) {
    try {
      String userid = ((EditText)(registerView.findViewById(R.id.EditTextUserID))).getText().toString();
      // The ID is checked before step is read, so an empty ID blocks both paths.
      if(userid.equals("")) {
        AlertDialog.Builder dig = new AlertDialog.Builder(registerView);
        dig.setTitle(registerView.getString(R.string.app_name));
        dig.setMessage("\ud734\ub300\uc804\ud654 \ubc88\ud638\ub97c \uc785\ub825 \ud558\uc5ec \uc8fc\uc2ed\uc2dc\uc624.");
        dig.setPositiveButton("\ud655\uc778", new RegisterAlertDismissListener(this));
        dig.show();
        return;
      }
      
      if(registerView.step == 0) {
        String lcode = registerView.lcodeText.getText().toString();
        if(lcode.equals("")) {
          AlertDialog.Builder dig = new AlertDialog.Builder(registerView);
          
          dig.setTitle(registerView.getString(R.string.app_name));
          dig.setMessage("\ud604\uc7ac \uc120\ud0dd\ud55c \uad6d\uac00\ub294 \uc778\uc99d \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
          
          dig.setPositiveButton("\ub2eb\uae30", new RegisterNoticeDismissListener(this));
          dig.show();
        }
        else {
          IdVerifyTask task = new IdVerifyTask(this);
          task.execute();
        }
      }
      else {
        String email = registerView.emailEdit.getText().toString();
        Pattern p = Pattern.compile("^[_a-z0-9-]+(\\.[_a-z0-9-]+)*@(?:\\w+\\.)+\\w+$", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(email);
        if (m.matches()) {
          IdRegisterTask task = new IdRegisterTask(this);
          task.execute();
        }
        else {
          AlertDialog.Builder dig = new AlertDialog.Builder(registerView);
          dig.setTitle(registerView.getString(R.string.app_name));
          dig.setMessage("\uc774\uba54\uc77c \uc8fc\uc18c\ub97c \uc785\ub825 \ud558\uc5ec \uc8fc\uc2ed\uc2dc\uc624.");
          dig.setPositiveButton("\ub2eb\uae30", new RegisterDialogDismissListener(this));
          dig.show();
        }
      }
    }
    catch(Exception ex) {
    }
  }
}

/*
 * Handles the login button on ViewRegister. It reads the user id and password fields, checks them
 * in a fixed order, and on the first failed rule shows an alert and focuses the field at fault.
 * When all checks pass and the mode is not "modify", it stores the pair in the session credentials
 * and asks AuthWebService to verify the user while the loading layout is shown. On success it
 * saves both values to the private "walkietalk" preferences, opens ViewMain and finishes the
 * register screen. Any exception hides the loading layout and shows a toast instead.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.country.SoundPlayer;
import com.welrozo.walkietalk.android.notify.AuthWebService;
import com.welrozo.walkietalk.android.notify.NotifyResponse;
import com.welrozo.walkietalk.android.settings.UserCredentials;

final class LoginClickListener implements View.OnClickListener {
	private ViewRegister  register = null;
	LoginClickListener(ViewRegister register) {this.register = register;}
	
	@Override
	public void onClick(View v) {
		try {
			SoundPlayer.playButtonClick();
			
			EditText tfUserID = (EditText)register.findViewById(R.id.EditTextUserID);
			EditText tfUserPWD = (EditText)register.findViewById(R.id.editTextUserPWD);
			
			String userId = tfUserID.getText().toString();
			String pwd = tfUserPWD.getText().toString();
			
			AlertDialog.Builder builder;
			NotifyResponse response;
			// The checks form an else-if chain, so only the first failing rule is reported; an
			// empty id is caught here before its length is tested.
			if (userId.equals("")) {
				builder = new AlertDialog.Builder(register);
				builder.setTitle("1472워키톡");
				builder.setMessage("전화번호를 입력해주세요");
				builder.setPositiveButton("닫기", new LoginAlertDismissListener(this));
				builder.show();
				tfUserID.requestFocus();
			}
			else if (userId.length() < 10) {
				builder = new AlertDialog.Builder(register);
				builder.setTitle("1472워키톡");
				builder.setMessage("전화번호는 최소 10 자리 이상 입력 하여 주십시오.");
				builder.setPositiveButton("닫기", new LoginDialogDismissListener(this));
				builder.show();
				tfUserID.requestFocus();
			}
			else if (pwd.equals("")) {
				builder = new AlertDialog.Builder(register);
				builder.setTitle("1472워키톡");
				builder.setMessage("암호를 입력해주세요");
				builder.setPositiveButton("닫기", new LoginMessageDismissListener(this));
				builder.show();
				tfUserPWD.requestFocus();
			}
			else if (pwd.length() < 5) {
				builder = new AlertDialog.Builder(register);
				builder.setTitle("1472워키톡");
				builder.setMessage("암호는 최소 5자리 이상 입력 하여 주십시오");
				builder.setPositiveButton("닫기", new LoginNoticeDismissListener(this));
				builder.show();
				tfUserPWD.requestFocus();
			}
			else if (!register.mode.equals("modify")) {
				// The credentials are written to the session before the server check, so they
				// remain set even when the check fails.
				UserCredentials auth = UCSApplication.getInstance().getSession().getUserCredentials();
				auth.setUserId(userId);
				auth.setPassword(pwd);
				
				register.statusText.setText("회원 인증 확인 중입니다...");
				register.loadingLayout.setVisibility(View.VISIBLE);
				// The check runs inside the click handler, so this method waits for the response
				// before going on.
				response = new AuthWebService().checkRegUser(userId, pwd);
				if (response.getResult()) {
					register.loadingLayout.setVisibility(View.GONE);
					
					SharedPreferences settings = register.app.getSharedPreferences("walkietalk", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					
					// The values are read again from the fields rather than taken from userId and
					// pwd; here they hold the same text.
					editor.putString("userID", tfUserID.getText().toString());
					editor.putString("userPWD", tfUserPWD.getText().toString());
					editor.commit();
					
					Intent intent = new Intent(register, ViewMain.class);
					register.startActivity(intent);
					register.finish();
				}
				else {
					// On a refused login, the alert shows the message from the server's response.
					register.loadingLayout.setVisibility(View.GONE);
					builder = new AlertDialog.Builder(register);
					builder.setTitle(register.getString(R.string.app_name));
					builder.setMessage(response.getMsg());
					builder.setPositiveButton("닫기", new LoginPromptDismissListener(this));
					builder.show();
				}
			}
		}
		catch (Exception e) {
			// The loading layout is hidden here too, since the exception may come after it was
			// made visible.
			register.loadingLayout.setVisibility(View.GONE);
			register.showToast("회원가입에 실패 하였습니다. 다시 시도 하여 주십시오");
		}
	}
}

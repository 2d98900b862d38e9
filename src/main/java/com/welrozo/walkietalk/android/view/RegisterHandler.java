/*
 * Handles result codes posted to the registration screen and turns them into toasts, screen
 * changes and progress dialog cleanup. Error codes close any open progress dialog and leave the
 * user on ViewRegister. Codes 32 and 34 close the dialog, open ViewMain and finish this activity.
 * Code 116 fills the calling code and country button from a country code, and codes not listed are
 * ignored.
 */
package com.welrozo.walkietalk.android.view;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welrozo.walkietalk.android.country.CountryCodes;
import com.welrozo.walkietalk.android.message.ViewMessage;

final class RegisterHandler extends Handler
{
	private ViewRegister registerView;
		
	RegisterHandler(ViewRegister registerView)
	{
		this.registerView = registerView;
	}
	
	public void handleMessage(Message msg) 
	{
		switch(msg.what) 
		{
			// Codes 7 and 8 show the same text and run the same cleanup.
			case 7:
				Toast.makeText(registerView, "이미 가입된 전화번호입니다. 패스워드를 확인하여 주십시오", Toast.LENGTH_SHORT).show();
				// Clearing the field after dismiss means a later code finds it null and skips a
				// second dismiss.
				if(registerView.progressDialog != null)
				{
					registerView.progressDialog.dismiss();
					registerView.progressDialog = null;
				}
				break;
			case 31:
				Toast.makeText(registerView, "사용하려는 번호는 이미 접속중입니다. 전화번호를 다시 확인하여 주십시오.", Toast.LENGTH_SHORT).show();
				if(registerView.progressDialog != null)
				{
					registerView.progressDialog.dismiss();
					registerView.progressDialog = null;
				}				
				break;	
			// Codes 100 and 104 only show a toast and leave any progress dialog open.
			case 100:
				Toast.makeText(registerView, "네트워크 상태를 확인 하여 주십시오", Toast.LENGTH_SHORT).show();
				break;
			case 104:
				Toast.makeText(registerView, "네트워크 상태를 확인 하여 주십시오", Toast.LENGTH_SHORT).show();
				break;
			case 116:
			{
				// obj must be a ViewMessage. When its data is present it must be ContentValues
				// holding "NCode". With no data the calling-code field and the country button stay
				// unchanged.
				ViewMessage message2 = (ViewMessage)msg.obj;
				if(message2.data != null)
				{
					ContentValues values = (ContentValues)message2.data;
					
					String code = values.getAsString("NCode");
					// The same country code yields both the calling code shown in the text field
					// and the country name shown on the button.
					String lcode = CountryCodes.getCallingCode(code);
					registerView.lcodeText.setText(lcode);
					
					String name = CountryCodes.getCountryName(code);
					registerView.selectLcButton.setText(name);
				}
				break;
			}
			case 8:
			{
					Toast.makeText(registerView, "이미 가입된 전화번호입니다. 패스워드를 확인하여 주십시오", Toast.LENGTH_SHORT).show();
					if(registerView.progressDialog != null)
					{
						registerView.progressDialog.dismiss();
						registerView.progressDialog = null;
					}
				break;
			}
			case 32:
			{
				Toast.makeText(registerView, "다시 로그인을 시도 합니다.", Toast.LENGTH_SHORT).show();
				if(registerView.progressDialog != null)
				{
					registerView.progressDialog.dismiss();
					registerView.progressDialog = null;
				}
				
				Intent it = new Intent(registerView, ViewMain.class);
				registerView.startActivity(it);

				// finish removes the registration screen, so Back from ViewMain does not return to
				// it.
				registerView.finish();					
				
				break;
			}
			case 33:
			{
				Toast.makeText(registerView, "회원 가입에 실패 하였습니다. 다시 시도 하여 주십시오.", Toast.LENGTH_SHORT).show();
				if(registerView.progressDialog != null)
				{
					registerView.progressDialog.dismiss();
					registerView.progressDialog = null;
				}
				break;
			}
			case 34:
			{
				// Unlike the other codes, 34 closes the dialog before showing its toast, then
				// navigates the same way code 32 does.
				if(registerView.progressDialog != null)
				{
					registerView.progressDialog.dismiss();
					registerView.progressDialog = null;
				}
				Toast.makeText(registerView, "회원 가입 되었습니다.", Toast.LENGTH_SHORT).show();
				Intent it = new Intent(registerView, ViewMain.class);
				registerView.startActivity(it);
				registerView.finish();
				break;
			}
		}
	}
}

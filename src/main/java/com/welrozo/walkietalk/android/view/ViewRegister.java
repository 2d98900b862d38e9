/*
 * Registration screen that takes the user's phone number and country calling code. Messages reach
 * it through the static dispatch. When this screen is the current view in state 1, they are posted
 * to its handler; otherwise they wait in the static pendingMessages queue until onResume drains it
 * in arrival order. onCreate calls UCSView.finishOtherViews and shows a consent dialog unless the
 * mode extra is "modify". It then prefills the calling code and country name from the locale and
 * the number from the phone line, and wires the buttons to their listeners.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.country.CountryCodes;
import com.welrozo.walkietalk.android.message.ViewMessage;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

public class ViewRegister extends UCSView {

	
	/**
	 * The queue is static, so queued messages outlive any single instance and reach the next
	 * ViewRegister to resume.
	 */
	private static Queue pendingMessages = new LinkedList();
	
	@Override
	public final Handler getHandler() {
		
		return this.handler;
	}
	
	private Toast toast = null;
	/**
	 * One Toast is reused: a new message cancels the one showing and replaces its text, so rapid
	 * calls don't stack toasts.
	 */
	public final void showToast(String msg)
	{
		if(this.toast == null)
		{
			this.toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			this.toast.show();
		}
		else
		{
			this.toast.cancel();
			this.toast.setText(msg);
			this.toast.show();
		}
		
	}
	public static void dispatch(ViewMessage msg)
	{
		UCSView view = UCSView.getCurrentView();
		boolean foreground = false;
		
		// Both state 1 and an exact class match are required. A different current view, a missing
		// handler or another state sends the message to the queue instead.
		if(view != null && view.getState() == 1)
		{
			if(view.getHandler() != null && view.getClass() == ViewRegister.class)
			{
				foreground = true;
			}
		}
		
		if(foreground)
		{
			try
			{
				Message m = view.getHandler().obtainMessage(msg.type, msg);
				view.getHandler().sendMessage(m);
			}
			catch(Exception ee)
			{
				// If posting throws, the message is queued rather than lost.
				ViewRegister.pendingMessages.add(msg);
			}
		}
		else
		{
			ViewRegister.pendingMessages.add(msg);	
		}
	}
		
	
	@Override
	public final void onMessage(ViewMessage msg)
	{
		// Skipped when ViewMessage.containsType reports the queue already holds this message's type,
		// so the queued copy is the one that gets handled.
		if(!ViewMessage.containsType(ViewRegister.pendingMessages, msg))
		{
			// Without a handler, the message goes through dispatch, which either posts it to the
			// current view or queues it.
			if(this.handler != null)
			{
				Message m = this.handler.obtainMessage(msg.type, msg);
				this.handler.sendMessage(m);
			}
			else
			{
				ViewRegister.dispatch(msg);
			}
		}
	}
	
	
	/**
	 * This handler receives both the direct posts and the onResume drain, and it is built with a
	 * reference to this activity.
	 */
	private Handler handler = new RegisterHandler(this);
		
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		try
		{
			UCSView.finishOtherViews(ViewRegister.class, this);
			
			this.setContentView(R.layout.register);
			
			Bundle extras = getIntent().getExtras();
			if(extras != null)
			{
				this.mode = extras.getString("mode");
			}
			
			// Any mode other than "modify" shows the consent dialog, which is dismissed through
			// RegisterDialogDismissListener.
			if(!this.mode.equals("modify"))
			{
				AlertDialog.Builder builder;
				
				builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.app_name);
				builder.setMessage("1472워키톡은 음성으로 상대방과 통신하는 어플입니다.\r\n\r\n내 전화번호를 식별기호로 사용하므로 초기 실행시 전화번호 입력작업을 해야 합니다.\r\n\r\n또한 주소록을 기반으로 상대방과 연결할 수 있는 버디리스트를 구성하므로 주소록을 사용합니다.\r\n\r\n본 정보는 1472워키톡 통신 용도 이외에 절대 사용하지 않습니다.\r\n\r\n동의하시면 확인버튼을 누르시기 바랍니다.");
				builder.setNegativeButton("확인", new RegisterDialogDismissListener(this));
				
				builder.show();
			}


			Button btnComplete = (Button)this.findViewById(R.id.btnComplete);
			btnComplete.setOnClickListener(new LoginClickListener(this));
			
			
			
			final Button buttonGoHome = (Button)findViewById(R.id.buttonGoHome);
			try
			{
				// When UCSView.getViewCount() exceeds 2, the home button switches to the back
				// drawable; when it is exactly 1, the button is hidden below.
				if(UCSView.getViewCount() > 2)
				{
					
					buttonGoHome.setBackgroundResource(R.drawable.selector_back );
				}	
			}
			catch(Exception e)
			{}
			
			buttonGoHome.setOnClickListener(new RegisterBackClickListener(this));
			
			if(UCSView.getViewCount() == 1)
			{
				buttonGoHome.setVisibility(View.INVISIBLE);
			}
			
			this.emailLayout = (LinearLayout)findViewById(R.id.linearLayoutEmail);
			this.smsLayout = (LinearLayout)findViewById(R.id.linearLayoutSms);
			
			this.authModeButton = (Button)findViewById(R.id.btnSelectAuthMode);
			this.lcodeText = (TextView)this.findViewById(R.id.textViewLCode);
			this.selectLcButton = (Button)this.findViewById(R.id.buttonSelectLC);
			this.requestButton = (Button)findViewById(R.id.buttonRequest);
			this.loadingLayout = (LinearLayout)findViewById(R.id.linearLayoutLoading);
			this.statusText = (TextView)this.findViewById(R.id.textViewStatus);
			this.emailEdit = (EditText)this.findViewById(R.id.editTextEmail);
			
			// The screen starts at step 0 with the SMS section visible and the email section GONE,
			// so the email section takes no space.
			this.step = 0;
			this.emailLayout.setVisibility(View.GONE);
			this.smsLayout.setVisibility(View.VISIBLE);
			
			try
			{
				Configuration config = getResources().getConfiguration();
				final Locale locale = config.locale;
				locale.getDisplayCountry();
				// The locale's ISO country code, upper-cased, is the key for both the calling code
				// lookup and the country name lookup.
				String iso = locale.getCountry().toUpperCase();
				
			
				String countryCode = CountryCodes.getCallingCode(iso);
				
				this.lcodeText.setText(countryCode);
				
				
				String countryName = CountryCodes.getCountryName(iso);
				
				this.selectLcButton.setText(countryName);
				
				EditText edtUserId = (EditText)this.findViewById(R.id.EditTextUserID);
				
					
				TelephonyManager tel = 	(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
				
				
				String previewNumber = tel.getLine1Number();
				
				
				// The phone line number prefills the ID field only when it is non-empty and starts
				// with a digit, so a number beginning with "+" is left out.
				if(previewNumber != null && previewNumber.length() > 0)
				{
					boolean digit = Character.isDigit(previewNumber.charAt(0));
					
					
					if(digit)
					{
						edtUserId.setText(previewNumber);
					}
					
				}
				
			}
			catch(Exception e)
			{
			}
			
			// The listeners are attached even when the locale or phone lookup above failed,
			// because that inner try swallows its errors.
			this.requestButton.setOnClickListener(new RegisterSubmitListener(this));
			this.selectLcButton.setOnClickListener(new OpenSmsAuthListener(this));
			this.authModeButton.setOnClickListener(new ToggleModeListener(this));	
		}
		catch(Exception ee)
		{
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Dismissing here keeps an open progress dialog from outliving the destroyed window.
		if(this.progressDialog != null)
		{
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
			// Back dismisses any progress dialog before finishing the activity.
			case KeyEvent.KEYCODE_BACK:
				if(this.progressDialog != null)
				{
					this.progressDialog.dismiss();
					this.progressDialog = null;
				}
				this.finish();
				break;
		}
		
		return false;
	}

	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Drains every queued message into this instance's handler in FIFO order; null entries are
		// removed and skipped.
		while(ViewRegister.pendingMessages.size() > 0)
		{
			Object o = ViewRegister.pendingMessages.remove();
			if(o != null)
			{
				Message m = this.handler.obtainMessage(((ViewMessage)o).type, o);
				this.handler.sendMessage(m);						
			}
		}
	}
	
	int step = 0;
	ProgressDialog progressDialog;

	String mode = "";
	LinearLayout emailLayout = null;
	LinearLayout smsLayout = null;
	Button authModeButton = null;
	TextView lcodeText = null;
	Button selectLcButton = null;
	private Button requestButton = null;
	LinearLayout loadingLayout = null;
	TextView statusText = null;
	EditText emailEdit = null;
	
}

package com.welrozo.walkietalk.android.view;

import android.app.Activity;
import android.app.KeyguardManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welrozo.walkietalk.R;

// 새 메시지 수신시 노티 박스 ...
public class view_msg_notify extends Activity {

	// 자신에 대한 인스턴스 ...
	private static view_msg_notify instance = null;

	// 락 처리 ...
	private static KeyguardManager keyguardManager = null;
	/**
	 * The keyguard state is static, so every instance of this activity shares one lock.
	 */
	private static KeyguardManager.KeyguardLock keyguardLock = null;

	// 사용자 정보 ...
	private TextView userNameView = null;

	// 메시지 정보 ...
	private TextView msgView = null;

	// 보기 버튼 ...
	private Button showButton = null;

	// 닫기 버튼 ...
	private Button closeButton = null;

	private String userName = "";
	private String msg = "";

	
	/**
	 * Re-enables the keyguard disabled in onCreate. Does nothing before a lock exists, and ignores
	 * failures.
	 */
	public static void restoreKeyguard() {
		try {
			if (keyguardLock != null) {
				keyguardLock.reenableKeyguard();
			} // end if
		} // end try
		catch (Exception e) {
		}		
	} // end restoreKeyguard

	

	// 인스턴스 반환 ...
	public static view_msg_notify getInstance() {
		// Returns the live activity, or null before onCreate and after onDestroy.
		return instance;
	}

	// 화면 설정하기 ...
	public final void setContents(final String userName, final String msg) {
		// Before onCreate the views are null; the exception is swallowed and nothing is shown.
		try {
			// 사용자 정보 ...
			userNameView.setText(userName);

			// 메시지 정보 ...
			msgView.setText(msg);
		} // end try
		catch (Exception e) {
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// 락 해제 ...
			if (keyguardManager == null) {
				keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
				keyguardLock = keyguardManager.newKeyguardLock("keyguard");
			} // end if			
			// The lock is made once; each notification disables it again after restoreKeyguard.
			keyguardLock.disableKeyguard();
		} // end try
		catch (Exception e) {
		}
		
		// 타이틀 영역 없앰 ...
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 잠금 화면 위에 표시 및 화면 켜기 ...
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		// 화면 정의 ...
		setContentView(R.layout.view_msg_notify);

		// 사용자 정보 ...
		userNameView = (TextView) findViewById(R.id.textViewUserName);

		// 메시지 정보 ...
		msgView = (TextView) findViewById(R.id.textViewMsg);

		// 보기 버튼 ...
		showButton = (Button) findViewById(R.id.buttonShow);

		// 닫기 버튼 ...
		closeButton = (Button) findViewById(R.id.buttonClose);

		// 자신 인스턴스 ...
		instance = this;
		
		// 클릭 이벤트 ...
		showButton.setOnClickListener(new UnlockNotifyClickListener(this));
		closeButton.setOnClickListener(new CloseNotifyClickListener(this));

		// 인텐트에 넘어오는 값을 가져옴....
		Bundle extras = getIntent().getExtras();

		// 존재 여부 확인 ...
		if (extras != null) {
			// 사용자 이름 ...
			userName = extras.getString("UserName");

			// 메시지 ...
			msg = extras.getString("Msg");

			// 이름이 있을 경우 ...
			if (userName != null) {
				// A missing UserName or Msg extra leaves the layout's own text; the field then
				// holds null.
				userNameView.setText(userName);
			} // end if

			// 메시지가 있을 경우 ...
			if (msg != null) {
				msgView.setText(msg);
			} // end if
		} // end if

	} // end onCreate

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clears the static reference so getInstance never returns a destroyed activity.
		instance = null;
	} // end onDestroy

	@Override
	public void onPause() {
		super.onPause();
	} // end onPause

}

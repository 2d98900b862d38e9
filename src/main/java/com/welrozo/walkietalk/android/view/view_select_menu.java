/*
 * Opens the main screen's options menu as a window with the activity behind it dimmed at 0.75.
 * Each button is wired to its own listener class, which receives this activity. The notice button
 * switches to its "new" background when the session flags a new notice. Every step runs inside one
 * try block with an empty catch, so a failure partway leaves the later buttons without listeners.
 */
package com.welrozo.walkietalk.android.view;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.welrozo.walkietalk.R;

// View Main 하단 설정 ...
public class view_select_menu extends UCSView {

	private ImageButton noticeButton = null;
	private ImageButton configButton = null;
	private ImageButton makeGroupButton = null; 
	private ImageButton insertGroupButton = null;
	private ImageButton deleteAllButton = null;
	private ImageButton closeButton = null;
	private ImageButton syncButton = null;
	private ImageButton blockUserButton = null;
	private ImageButton helpButton = null;
	private ImageButton sendMailButton = null;
	private ImageButton inviteBuddyButton = null;
	private Toast toast = null;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// 페이지 레이아웃 출력 ...
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			params.dimAmount = 0.75f;
			// FLAG_DIM_BEHIND with dimAmount 0.75 darkens whatever lies behind this window to
			// three-quarters.
			getWindow().setAttributes(params);
			// setContentView must come before the findViewById calls below. Without it they return
			// null, and the first setOnClickListener throws into the empty catch.
			setContentView(R.layout.view_select_menu);
	
			// 객체 ...
			noticeButton = (ImageButton) findViewById(R.id.ImageButtonNotice);
			configButton = (ImageButton) findViewById(R.id.ImageButtonConfig);
			makeGroupButton = (ImageButton) findViewById(R.id.ImageButtonMakeGroup);
			insertGroupButton = (ImageButton) findViewById(R.id.ImageButtonInsertGroup);
			deleteAllButton = (ImageButton) findViewById(R.id.ImageButtonDeleteAll);
			closeButton = (ImageButton) findViewById(R.id.imageButtonClose);
			syncButton = (ImageButton) findViewById(R.id.ImageButtonSyncBtn);
			blockUserButton = (ImageButton) findViewById(R.id.ImageButtonBlockUser);
			helpButton = (ImageButton) findViewById(R.id.ImageButtonHelp);
			sendMailButton = (ImageButton) findViewById(R.id.ImageButtonSendMail);
			inviteBuddyButton = (ImageButton) findViewById(R.id.ImageButtonInviteBuddy);
			
			// The background changes only when newNotice is true; otherwise the layout's own
			// background stays.
			if (app.getSession().newNotice == true) {
				noticeButton.setBackgroundResource(R.drawable.selector_select_menu_notice_new_off);
			} // end if
			
			// 이벤트 바인딩 ...
			closeButton.setOnClickListener(new SelectMenuCloseListener(this));
	
			// The group and delete-all buttons post their request to the main screen; inviteBuddy
			// opens the invite dialog through SelectMenuInviteListener.
			noticeButton.setOnClickListener(new OpenNotifyListener(this));
			configButton.setOnClickListener(new OpenSetupListener(this));
			makeGroupButton.setOnClickListener(new SelectMenuMakeGroupListener(this));
			insertGroupButton.setOnClickListener(new SelectMenuAddToGroupListener(this));
			deleteAllButton.setOnClickListener(new SelectMenuDeleteAllListener(this));
			syncButton.setOnClickListener(new SyncAddressBookListener(this));
			sendMailButton.setOnClickListener(new SendMailClickListener(this));
			helpButton.setOnClickListener(new OpenHelpClickListener(this));
			inviteBuddyButton.setOnClickListener(new SelectMenuInviteListener(this));
			blockUserButton.setOnClickListener(new OpenBlockListClickListener(this));
		} // end try
		catch (Exception e) {
		}
	} // end onCreate
}

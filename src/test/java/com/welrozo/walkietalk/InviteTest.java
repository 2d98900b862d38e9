/*
 * Logs in, opens the menu, and goes through each choice of its invite dialog plus the
 * mail-to-support button. It checks the intents the app hands to other apps through host.outside
 * rather than anything those apps would show. The link choice is tried first with no handler
 * installed, so only a toast answers. It is tried again after an activity for the kakaolink scheme
 * is registered with Robolectric's package manager shadow. invite finds the list dialog among the
 * shown dialogs, and chosen unwraps the chooser that mail goes through.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.welrozo.walkietalk.android.view.ViewMain;
import com.welrozo.walkietalk.android.view.view_select_menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** J19: the menu's invite dialog (Kakao link, SMS, e-mail) and the mail to support; their intents leave the app. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
	@Test
	public void inviteAndMailToSupport() throws Exception {
		AppHost host = new AppHost();
		ViewMain main = host.loginAs("01045678901", "45678");
		main.findViewById(R.id.btnSetup).performClick();
		view_select_menu menu = host.waitFor(view_select_menu.class, 3000);

		// Without the Kakao app the choice only explains why.
		invite(host, menu, 0);
		assertEquals("카카오톡으로 초대하기 기능은 카카오톡 어플이 설치 되어 있어야 이용 할 수 있습니다.", ShadowToast.getTextOfLatestToast());
		// Nothing left the app, since no activity could take the link.
		assertTrue(host.outside.isEmpty());

		// With an app that answers kakaolink, the link goes to it.
		ComponentName kakao = new ComponentName("com.kakao.talk", "com.kakao.talk.LinkActivity");
		ShadowPackageManager pm = shadowOf(host.app.getPackageManager());
		pm.addActivityIfNotPresent(kakao);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("kakaolink");
		pm.addIntentFilterForActivity(kakao, filter);
		invite(host, menu, 0);
		// host.outside fills in send order, so indexes 0 to 3 are the link, the SMS, the invite
		// mail and the support mail.
		Intent link = host.outside.get(0);
		assertTrue(link.getDataString(), link.getDataString().startsWith("kakaolink://sendurl?appid=com.welrozo.walkietalk&appver=1.0&url="));

		invite(host, menu, 1);
		Intent sms = host.outside.get(1);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").startsWith("박민수님이 워키톡으로 초대하였습니다..."));

		invite(host, menu, 2);
		// The e-mail choice sends a chooser, and the send intent is inside it.
		Intent mail = chosen(host.outside.get(2));
		assertEquals("1472워키톡 친구 초대하기", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		menu.findViewById(R.id.ImageButtonSendMail).performClick();
		host.run(200);
		mail = chosen(host.outside.get(3));
		assertArrayEquals(new String[] {"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("1472워키톡 관리자에게 문의하기", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		host.quit();
	}

	/** Opens the invite dialog from the menu and taps its item. */
	private static void invite(AppHost host, view_select_menu menu, int item) {
		menu.findViewById(R.id.ImageButtonInviteBuddy).performClick();
		host.run(100);
		AlertDialog dialog = null;
		// The latest dialog is not used directly. The loop keeps the last shown alert that is
		// still showing and has a list. If none matches, dialog stays null and the next line
		// throws.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			if (shown.isShowing() && shown instanceof AlertDialog && ((AlertDialog) shown).getListView() != null)
				dialog = (AlertDialog) shown;
		// The label of item 1 is checked so that indexes 0, 1 and 2 are known to mean link, SMS
		// and e-mail.
		assertEquals("SMS로 초대하기", dialog.getListView().getAdapter().getItem(1));
		shadowOf(dialog).clickOnItem(item);
		host.run(100);
	}

	/** The intent offered by a chooser: a send intent for whichever mail app the user picks. */
	private static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// A chooser carries the intent it offers in its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}
}

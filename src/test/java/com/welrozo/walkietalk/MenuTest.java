/*
 * Drives the menu that ViewMain's setup button opens through every one of its buttons in a single
 * test, checking where each one leads and what comes back. Screens that replace the menu are left
 * through their home button and must return the very same ViewMain instance, while help opens
 * above the menu and returns to it. The private open helper reopens the menu before each button,
 * since most buttons close it. Buttons that act on ViewMain are checked by the toast or dialog
 * ViewMain raises, and the test ends with an address-book sync that must finish within ten
 * seconds.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.welrozo.walkietalk.android.view.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J18: the menu (view_select_menu) and each of its buttons. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void everyButtonDoesWhatItNames() {
		AppHost host = new AppHost();
		ViewMain main = host.loginAs("01034567890", "34567");
		// The login's notice check finds a current notice: the menu marks its notice button.
		host.dialog("그룹 기능 안내\n\n친구를 선택하고 그룹을 만들면 여러 명에게 한 번에 음성 메시지를 보낼 수 있습니다.", 5000)
				.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The notice button is checked only after the dialog is dismissed, so the negative button
		// must leave the new-notice marking in place.
		view_select_menu menu = open(host, main);
		assertEquals(R.drawable.selector_select_menu_notice_new_off,
				shadowOf(menu.findViewById(R.id.ImageButtonNotice).getBackground()).getCreatedFromResId());

		menu.findViewById(R.id.ImageButtonNotice).performClick();
		host.waitFor(ViewNotify.class, 3000).findViewById(R.id.buttonGoHome).performClick();
		// assertSame rather than assertEquals: going home must bring back the existing ViewMain,
		// not a new one.
		assertSame(main, host.waitFor(ViewMain.class, 3000));

		open(host, main).findViewById(R.id.ImageButtonConfig).performClick();
		host.waitFor(ViewSetup.class, 3000).findViewById(R.id.buttonGoHome).performClick();
		assertSame(main, host.waitFor(ViewMain.class, 3000));

		open(host, main).findViewById(R.id.ImageButtonBlockUser).performClick();
		host.waitFor(ViewBlockUserList.class, 3000).findViewById(R.id.buttonGoHome).performClick();
		assertSame(main, host.waitFor(ViewMain.class, 3000));

		// Help opens over the menu, which stays.
		menu = open(host, main);
		menu.findViewById(R.id.ImageButtonHelp).performClick();
		ViewWeb web = host.waitFor(ViewWeb.class, 3000);
		assertTrue(shadowOf((WebView) web.findViewById(R.id.webview1472link)).getLastLoadedUrl().endsWith("/manual/index.html"));
		web.findViewById(R.id.buttonGoHome).performClick();
		assertSame(menu, host.waitFor(view_select_menu.class, 3000));

		// Mail leaves the app as a chooser; invite shows its three ways.
		menu.findViewById(R.id.ImageButtonSendMail).performClick();
		host.run(100);
		// The last entry in host.outside is the latest intent sent out of the app; the chooser
		// wraps the mail intent under EXTRA_INTENT, and its first recipient is checked.
		Intent mail = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		assertEquals("support@mail.example", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		menu.findViewById(R.id.ImageButtonInviteBuddy).performClick();
		ShadowAlertDialog invite = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("카카오톡으로 초대하기", invite.getItems()[0].toString());
		// Only the first of the invite list's items is checked, and the dialog is dismissed
		// without choosing one.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		menu.findViewById(R.id.imageButtonClose).performClick();
		assertSame(main, host.waitFor(ViewMain.class, 3000));

		// Group buttons and delete-all post to ViewMain, which asks for a selection or a confirmation.
		open(host, main).findViewById(R.id.ImageButtonMakeGroup).performClick();
		assertSame(main, host.waitFor(ViewMain.class, 3000));
		// host.run lets the posted action reach ViewMain before the toast is read; with no friend
		// selected, both group buttons only show a toast.
		host.run(100);
		assertEquals("선택된 사용자가 없습니다.", ShadowToast.getTextOfLatestToast());
		open(host, main).findViewById(R.id.ImageButtonInsertGroup).performClick();
		assertSame(main, host.waitFor(ViewMain.class, 3000));
		host.run(100);
		assertEquals("추가할 사용자를 선택하여 주십시오.", ShadowToast.getTextOfLatestToast());
		open(host, main).findViewById(R.id.ImageButtonDeleteAll).performClick();
		// The negative button declines, so the delete itself never runs here.
		host.dialog("전체 음성메시지를 삭제 하시겠습니까?", 2000).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// Sync asks first, then syncs the address book.
		menu = open(host, main);
		menu.findViewById(R.id.ImageButtonSyncBtn).performClick();
		host.dialog("주소록 동기화를 실행 하시겠습니까?", 1000).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertSame(main, host.waitFor(ViewMain.class, 3000));
		// The progress dialog is taken right after ViewMain is back, and runUntil then waits up to
		// 10000 ms for it to close, which marks the end of the sync.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("주소록 동기화 중입니다.", String.valueOf(shadowOf((android.app.ProgressDialog) progress).getMessage()));
		assertTrue(host.runUntil(() -> !progress.isShowing(), 10000));
		host.quit();
	}

	private static view_select_menu open(AppHost host, ViewMain main) {
		// Each call reopens the menu from ViewMain's setup button and waits up to 3000 ms for it;
		// callers need a fresh instance because most buttons close the menu.
		main.findViewById(R.id.btnSetup).performClick();
		return host.waitFor(view_select_menu.class, 3000);
	}
}

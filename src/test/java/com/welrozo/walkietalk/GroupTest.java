/*
 * Drives the main screen through its menu to make a group, add and remove members, and delete the
 * group, and to check the requests the app refuses. Each step is checked against the list rows,
 * and again after a sync against what the server holds. login fills the host's phone book and logs
 * in, and it waits until the group row "가족(2)" shows its members. quit stops the host and then
 * logs in as the same user through a Peer to remove the group by name, so a test that fails
 * half-way leaves nothing behind. The helpers step the host's clock after each action so that the
 * UI and network work has finished before the next assertion.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.welrozo.walkietalk.android.view.ViewGroupManagement;
import com.welrozo.walkietalk.android.view.ViewMain;
import com.welrozo.walkietalk.android.view.view_select_menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Groups (J9): create from the menu, add members, and the group management screen. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
	/**
	 * A new host for each test is made in login; quit needs it to stop the app before the peer
	 * logs in as the same user.
	 */
	AppHost host;
	ViewMain main;

	@Before
	public void login() {
		host = new AppHost();
		// The phone's contacts, so that each sync brings the groups' members from the server.
		host.phoneBook.add("철수", "010-2345-6789");
		host.phoneBook.add("영희", "010-3456-7890");
		host.phoneBook.add("민수", "010-4567-8901");
		main = host.loginAs("01012345678", "12345");
		// rows shows a group as its name with its member count, so this row only appears once the
		// login sync has brought that group's two members.
		assertTrue(host.runUntil(() -> rows().contains("가족(2)"), 10000));
	}

	@After
	public void quit() throws Exception {
		// The app's link is closed first, before the peer below logs in with the same id and
		// password.
		host.quit();
		// Should a test stop half-way, the group it made is removed all the same (46/27 by name).
		try (Peer hong = new Peer("01012345678", "12345", "홍길동")) {
			hong.send(46, 27, Peer.b("산책"));
			// Blocks up to 3 s until the server has acknowledged two of the peer's packets, so the
			// removal is taken before the next test starts; otherwise it fails with "no ack". The
			// try block then closes the peer.
			MainListTest.acks(hong, 2);
		}
	}

	List<String> rows() {
		return MainListTest.rows(main);
	}

	/**
	 * Matches the user name for type 0 rows and the group name for other rows, and returns the
	 * index in main.items. It returns -1 when nothing matches, which the delete step uses to tell
	 * that the group is gone.
	 */
	int row(String name) {
		for (int i = 0; i < main.items.size(); i++)
			if (name.equals(main.items.get(i).type == 0 ? main.items.get(i).name : main.items.get(i).groupName))
				return i;
		return -1;
	}

	void tap(String name) {
		// Clicks the row's list position, which toggles its selection; run(100) lets the click's
		// handlers finish before the next step.
		shadowOf((ListView) main.findViewById(R.id.listViewCounselDialog)).performItemClick(row(name));
		host.run(100);
	}

	/** Opens the menu and presses the button; the menu closes, unless the button asks first. */
	void menu(int button) {
		main.findViewById(R.id.btnSetup).performClick();
		// The menu is its own activity, so this waits up to 3 s for it before finding the button.
		host.waitFor(view_select_menu.class, 3000).findViewById(button).performClick();
		host.run(300);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Call this only with a selection: without one, the menu answers with a toast and no name
	 * dialog, and the prompt assertion would fail (see refusedRequests).
	 */
	void makeGroup(String name) {
		menu(R.id.ImageButtonMakeGroup);
		assertTrue(host.screen().contains("그룹 이름을 입력 하세요."));
		((EditText) dialog().findViewById(R.id.editTextUser)).setText(name);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(1000);
	}

	/** Runs the menu's address-book sync, which reloads the groups and members the server has. */
	void sync() {
		menu(R.id.ImageButtonSyncBtn);
		// Confirming closes the menu and returns to ViewMain, where the reload runs under a
		// progress dialog.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.waitFor(ViewMain.class, 3000);
		// The progress dialog is caught first and then waited on until it closes. Waiting only for
		// no dialog to be showing could pass before the dialog had even appeared.
		assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog, 2000));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(host.runUntil(() -> !progress.isShowing(), 5000));
	}

	ViewGroupManagement manage(String group) {
		ListView list = main.findViewById(R.id.listViewCounselDialog);
		// The management screen opens from the row's expand area and not from a row click, which
		// would select the row. So the row view is built from the adapter and that area is
		// clicked.
		list.getAdapter().getView(row(group), null, list).findViewById(R.id.linearLayoutExpend).performClick();
		ViewGroupManagement screen = host.waitFor(ViewGroupManagement.class, 3000);
		host.run(300);
		return screen;
	}

	static List<String> members(ViewGroupManagement screen) {
		List<String> names = new ArrayList<>();
		// Names come in the screen's list order; the assertions expect them sorted by name.
		screen.listItems.forEach(it -> names.add(it.name));
		return names;
	}

	@Test
	public void createAddRemoveAndDeleteGroup() {
		// Create with the two selected friends: the row comes back from the server (ADD).
		tap("김철수");
		tap("이영희");
		makeGroup("산책");
		// Just after creation the row counts no members; only the sync loads the two that the
		// server now holds.
		assertTrue(rows().contains("산책(0)"));
		sync();
		assertTrue(rows().contains("산책(2)"));

		// Add 박민수 through the group picker.
		main.findViewById(R.id.btnReleaseSelection).performClick();
		tap("박민수");
		menu(R.id.ImageButtonInsertGroup);
		// The picker is expected to list groups in the same order as getGroupNames, so the name's
		// index there is the item to click.
		shadowOf(dialog()).clickOnItem(Arrays.asList(main.getGroupNames()).indexOf("산책"));
		host.run(300);
		assertTrue(host.screen().contains("박민수 님을 추가 하시겠습니까?"));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(1000);
		sync();
		assertTrue(rows().contains("산책(3)"));

		// Remove 박민수 in the group's management screen.
		ViewGroupManagement screen = manage("산책");
		assertEquals(List.of("김철수", "박민수", "이영희"), members(screen));
		ListView list = screen.findViewById(R.id.listViewCounselDialog);
		((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.checkBoxSelect)).setChecked(true);
		screen.findViewById(R.id.buttonDeleteSelect).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(500);
		assertEquals(List.of("김철수", "이영희"), members(screen));
		screen.findViewById(R.id.buttonGoHome).performClick();
		host.waitFor(ViewMain.class, 3000);
		host.run(300);
		// The count is already 2 on return, before any sync; the sync after it shows that the
		// server agrees.
		assertTrue(rows().contains("산책(2)"));
		sync();
		assertTrue(rows().contains("산책(2)"));

		// Delete all its members: the group goes, here and on the server.
		manage("산책").findViewById(R.id.buttonDeleteAll).performClick();
		assertTrue(host.screen().contains("모든 유저를 삭제 하시겠습니까?"));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.waitFor(ViewMain.class, 3000);
		assertTrue(host.runUntil(() -> row("산책") < 0, 3000));
		sync();
		// The list is exactly the three friends and the two existing groups again.
		assertEquals(List.of("김철수", "박민수", "이영희", "가족(2)", "등산 모임(2)"), rows());
	}

	@Test
	public void refusedRequests() {
		// With nothing selected, both actions refuse with a toast and open no dialog.
		menu(R.id.ImageButtonMakeGroup);
		assertEquals("선택된 사용자가 없습니다.", ShadowToast.getTextOfLatestToast());
		menu(R.id.ImageButtonInsertGroup);
		assertEquals("추가할 사용자를 선택하여 주십시오.", ShadowToast.getTextOfLatestToast());

		tap("김철수");
		// The name is 14 + 7 = 21 characters, one more than the 20-character limit the toast
		// states.
		makeGroup("가나다라마바사아자차카타파하가나다라마바사");
		assertEquals("그룹명은 20자 이내로 입력 하여 주세요", ShadowToast.getTextOfLatestToast());
		// A name already used sends nothing; so does an empty one (the root room "0" has that name).
		makeGroup("가족");
		makeGroup("");
		// None of the three names made a row, so the list is unchanged.
		assertEquals(List.of("김철수", "박민수", "이영희", "가족(2)", "등산 모임(2)"), rows());

		// 김철수 is already in 가족.
		menu(R.id.ImageButtonInsertGroup);
		// The friend tapped earlier is still selected, and that friend is already a member of the
		// chosen group.
		shadowOf(dialog()).clickOnItem(Arrays.asList(main.getGroupNames()).indexOf("가족"));
		host.run(300);
		assertEquals("이미 그룹에 추가되어 있습니다.", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Follows the three ways into ViewWeb: the notice dialog shown after login, the main screen's
 * web-link icon, and Help in the menu. For each one, page() checks the title and the address given
 * to the WebView, then fetches that address from the server to confirm the page exists. On the
 * help page, the test pushes history entries through the shadow. This checks that a followed link
 * stays in the view and that Back walks the history before closing ViewWeb.
 */
package com.welrozo.walkietalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrozo.walkietalk.android.view.ViewMain;
import com.welrozo.walkietalk.android.view.ViewWeb;
import com.welrozo.walkietalk.android.view.view_select_menu;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * J20: ViewWeb opened from a notice's link, the web link and help. Robolectric's WebView loads
 * nothing, so the test checks the address it was given is a page of the local server, and plays
 * the page loads the engine would add to its history.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
	/**
	 * Built once from the walkietalk.host system property; the expected addresses are compared as
	 * whole strings.
	 */
	private static final String SERVER = "http://" + System.getProperty("walkietalk.host");

	@Test
	public void webPages() throws Exception {
		AppHost host = new AppHost();
		ViewMain main = host.loginAs("01045678901", "45678");

		// The notice's positive button opens its page, while in UnregisterTest the neutral button
		// closes the notice for good.
		host.dialog("그룹 기능 안내\n\n친구를 선택하고 그룹을 만들면 여러 명에게 한 번에 음성 메시지를 보낼 수 있습니다.", 5000)
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ViewWeb web = page(host, "공지사항", SERVER + "/notice/2.html", "<h1>그룹 기능 안내</h1>");
		web.findViewById(R.id.buttonGoHome).performClick();
		// assertSame: the same ViewMain instance comes back, so ViewWeb closed instead of starting
		// a new main screen.
		assertSame(main, host.waitFor(ViewMain.class, 2000));

		main.findViewById(R.id.imageViewWeblink).performClick();
		web = page(host, "또다른 1472시리즈", SERVER + "/messenger/mobile/main_M.html", "com.welrozo.walkietalk 모바일 홈입니다.");
		web.findViewById(R.id.buttonGoHome).performClick();
		assertSame(main, host.waitFor(ViewMain.class, 2000));

		main.findViewById(R.id.btnSetup).performClick();
		view_select_menu menu = host.waitFor(view_select_menu.class, 3000);
		menu.findViewById(R.id.ImageButtonHelp).performClick();
		web = page(host, "도움말", SERVER + "/manual/index.html", "<h1>도움말</h1>");
		// A link followed in the page loads in the same view; Back walks back, then closes.
		WebView view = web.findViewById(R.id.webview1472link);
		ShadowWebView shadow = shadowOf(view);
		// This push records the help page as the first history entry.
		shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
		// The client returns false, and the next push takes getLastLoadedUrl, so the client must
		// have loaded the link into this same view.
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, SERVER + "/messenger/mobile/main_M.html"));
		shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
		assertEquals(SERVER + "/messenger/mobile/main_M.html", view.getUrl());
		back(host, web);
		assertEquals(SERVER + "/manual/index.html", view.getUrl());
		// One Back goes back a page with ViewWeb still on top; the second Back, with no history
		// left, closes it and the menu returns.
		assertSame(web, host.top());
		back(host, web);
		assertSame(menu, host.waitFor(view_select_menu.class, 2000));
		host.quit();
	}

	/** Waits for ViewWeb, checks its title and address, and that the server has that page. */
	private static ViewWeb page(AppHost host, String title, String url, String text) throws Exception {
		ViewWeb web = host.waitFor(ViewWeb.class, 3000);
		assertEquals(title, ((TextView) web.findViewById(R.id.webview_title)).getText().toString());
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview1472link)).getLastLoadedUrl());
		// A real HTTP GET: a 200 status and a body containing text show that the address names an
		// existing page on the server.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(text));
		}
		return web;
	}

	private static void back(AppHost host, ViewWeb web) {
		// Down and up are both dispatched, as for a real key press; run(200) lets the navigation
		// or the finish take effect.
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.run(200);
	}
}

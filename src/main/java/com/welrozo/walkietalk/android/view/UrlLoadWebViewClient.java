/*
 * WebViewClient for ViewWeb that loads each requested URL into the same WebView and returns false,
 * so navigation stays in that view.
 */
package com.welrozo.walkietalk.android.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlLoadWebViewClient extends WebViewClient {
	private ViewWeb activity = null;
	UrlLoadWebViewClient(ViewWeb activity) {super(); this.activity = activity;}
	
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
		view.loadUrl(url);
		return false;
    }
}

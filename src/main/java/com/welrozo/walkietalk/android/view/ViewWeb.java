/*
 * Shows a titled web page inside the app. onCreate reads the FURL and FTitle extras and loads the
 * URL after passing it through ServerManager.resolveHost. It attaches UrlLoadWebViewClient for
 * every URL except one fixed address. The Back key steps back through the page history before it
 * closes the activity.
 */
package com.welrozo.walkietalk.android.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.settings.ServerManager;

public class ViewWeb extends UCSView  {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.webviewer);
		
		
		try
		{
			webView = (WebView)this.findViewById(R.id.webview1472link);
			TextView title = (TextView)this.findViewById(R.id.webview_title);
			
	        //웹뷰창 기본 설정
	        WebSettings set = webView.getSettings();
	        // JavaScript is enabled for every page loaded in this WebView.
	        set.setJavaScriptEnabled(true);
	        webView.setHorizontalScrollbarOverlay(true);
	        webView.setVerticalScrollbarOverlay(true);
	        
	        final Button buttonGoHome = (Button)findViewById(R.id.buttonGoHome);
	        
			try
			{
				if(UCSView.getViewCount() > 2)
				{
					
					buttonGoHome.setBackgroundResource(R.drawable.selector_back );
				}	
			}
			catch(Exception e)
			{}
			
	        buttonGoHome.setOnClickListener(new WebCloseClickListener(this));
	        
			Bundle extras = getIntent().getExtras();
			if(extras != null)
			{
				this.url = extras.getString("FURL");
				this.sTitle = extras.getString("FTitle");
				
				if(title != null)
					title.setText(this.sTitle);
				
				if(webView != null)
					webView.loadUrl(ServerManager.resolveHost(this.url));		
			}
			

			// The comparison uses the raw extra, not the resolved host. Without extras, url stays
			// "", so the client is still attached even though nothing was loaded.
			if(!this.url.equals("http://203.0.113.10/messenger/mobile/main_M.html"))
			{
				 webView.setWebViewClient(
						new UrlLoadWebViewClient(this)
				 	);

			}
		
		}
		catch(Exception e)
		{
		}
		
	}


	private String url = "";
	private String sTitle = "";
	
	private WebView webView = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;

        // Page history takes priority: Back goes to the previous page while one exists, and only
        // then falls through to the activity's default handling.
        if (webView!=null && keyCode==KeyEvent.KEYCODE_BACK && webView.canGoBack()) { //히스토리가 있을 경우
        	
        	webView.goBack();
        	returnValue = true;
        }
        else {
            returnValue = super.onKeyDown(keyCode, event); //Activity에 KeyEvent 전달
        }

        return returnValue;
    }
    
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}

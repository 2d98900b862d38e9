/*
 * Click handler on the receive-mode settings screen. It turns direct play on and private mode off
 * in the session, refreshes the main screen's mode text and sounds, and closes this screen.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.country.SoundPlayer;

final class InstantReceiveModeListener implements View.OnClickListener {
	private view_config_receive activity = null;
	InstantReceiveModeListener(view_config_receive activity) {this.activity = activity;}
	
	@Override
	public void onClick(View v) {
	   // When selectedOption is already 1, the click is ignored and the screen stays open.
	   if(activity.selectedOption == 1){}
	    else{
	    	UCSApplication.getInstance().getSession().setDirectPlayEnabled(true);
	    	UCSApplication.getInstance().getSession().setPrivateModeEnabled(false);
		    UCSView view = UCSView.findView(ViewMain.class);
	        // Without a live main screen, the session flags still change but nothing is refreshed.
	        if(view != null){
	        	((ViewMain)view).updateModeText();
	        	SoundPlayer.loadSounds();
	        }
	    	activity.finish();
	    }
	}
}

/*
 * A click handler for a view_config_receive screen: when its selectedOption is 2 nothing happens;
 * otherwise the session turns direct play off and private mode on, a ViewMain found among open
 * views refreshes its mode text and reloads sounds, and the screen finishes.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.country.SoundPlayer;

final class WhisperReceiveModeListener implements View.OnClickListener {
	private view_config_receive activity = null;
	WhisperReceiveModeListener(view_config_receive activity) {this.activity = activity;}
	
	@Override
	public void onClick(View v) {
	   if(activity.selectedOption == 2){}
	    else{
	    	UCSApplication.getInstance().getSession().setDirectPlayEnabled(false);
	    	UCSApplication.getInstance().getSession().setPrivateModeEnabled(true);
		    UCSView view = UCSView.findView(ViewMain.class);
	        if(view != null){
	        	((ViewMain)view).updateModeText();
	        	SoundPlayer.loadSounds();
	        }
	    	activity.finish();
	    }
	}
}

package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.country.SoundPlayer;

final class ReceiveOption1ClickListener implements View.OnClickListener {
	private view_config_receive activity = null;
	ReceiveOption1ClickListener(view_config_receive activity) {this.activity = activity;}
	
	@Override
	public void onClick(View v) {
	   if(activity.receiveOption == 1){}
	    else{
	    	UCSApplication.getInstance().getSession().setOption1Enabled(true);
	    	UCSApplication.getInstance().getSession().setOption2Enabled(false);
		    UCSView view = UCSView.findView(ViewMain.class);
	        if(view != null){
	        	((ViewMain)view).updateModeText();
	        	SoundPlayer.loadSounds();
	        }
	    	activity.finish();
	    }
	}
}

/*
 * Handles a tap in the view_sms_auth list. It reads the ContentValues at the tapped position in
 * the activity's countries list. Only when its "type" is 0 is it sent to ViewRegister as message
 * 116 and the activity finished; other types are ignored.
 */
package com.welrozo.walkietalk.android.view;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;

import com.welrozo.walkietalk.android.message.ViewMessage;

final class SmsAuthItemClickListener implements AdapterView.OnItemClickListener {
	private view_sms_auth activity = null;
	SmsAuthItemClickListener(view_sms_auth activity) {this.activity = activity;}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The position indexes countries directly, so that list must be in the same order as the
        // rows shown.
        ContentValues item = (ContentValues) activity.countries.get(position);
        if(item != null ){
            int type = item.getAsInteger("type").intValue();
            if(type == 0){
            	ViewRegister.dispatch(ViewMessage.create(116, item));
            	activity.finish();
            }
        }
    }
}

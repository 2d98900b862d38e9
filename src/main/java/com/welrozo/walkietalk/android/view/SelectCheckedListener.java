/*
 * Mirrors a row checkbox into its message's checked flag, using the row index stored in the
 * checkbox tag, and clears the select-all box when a row is unchecked.
 */
package com.welrozo.walkietalk.android.view;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.media.MessageItem;

final class SelectCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private VoiceMsgAdapter owner;
	SelectCheckedListener(VoiceMsgAdapter owner){
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int position  = (Integer)buttonView.getTag();
		if(position<owner.owner.messages.size()&&position>=0){
			MessageItem element = owner.owner.messages.get(position);
			if(element!=null){
				element.checked= isChecked;
			}
		}
		// Unchecking any row also unchecks the select-all box, with skipSelectAll set to true just
		// before.
		if(isChecked==false){
			CheckBox checkBoxAll = (CheckBox)owner.owner.findViewById(R.id.checkBoxAll);
			if(checkBoxAll.isChecked()==true){
				// setChecked(false) fires the select-all box's own change listener, so the flag is
				// in place before that listener runs.
				owner.owner.skipSelectAll =true;
				checkBoxAll.setChecked(false);
			}
		}
	}

}

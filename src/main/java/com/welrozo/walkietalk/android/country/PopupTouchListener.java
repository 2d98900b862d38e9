/*
 * Intercepts touches on its owner's popup: a touch outside the window dismisses it and consumes
 * the event, and every other touch passes through.
 */
package com.welrozo.walkietalk.android.country;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements android.view.View.OnTouchListener
{
	private PopupHelper owner;
	
	PopupTouchListener(PopupHelper argOwner) 
	{
		owner = argOwner;
	}
	
	public final boolean onTouch(View view, MotionEvent event) 
	{
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) 
		{
			owner.popupWindow.dismiss();
			return true;
		}
		
		return false;
	}
}

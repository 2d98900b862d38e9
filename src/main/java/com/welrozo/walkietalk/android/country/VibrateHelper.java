/*
 * Vibrates the device for 300 ms when the session's vibrate setting is on, and does nothing if the
 * vibrator service is missing.
 */
package com.welrozo.walkietalk.android.country;

import android.app.Service;
import android.os.Vibrator;

import com.welrozo.walkietalk.android.application.UCSApplication;

public final class VibrateHelper
{
	public static void vibrate()
	{
		if(UCSApplication.getInstance().getSession().isVibrateEnabled())
		{
			Vibrator vibrator = (Vibrator) UCSApplication.getInstance().getSystemService(Service.VIBRATOR_SERVICE);
			
			if(vibrator != null)
			{
				vibrator.vibrate(300);
			}
		}
	}
}

/*
 * On each connectivity-change broadcast that has an active network, if that network or the mobile
 * network reports connected, tells the connection to disconnect with true; any exception is
 * swallowed. Nothing happens when there is no active network.
 */
package com.welrozo.walkietalk.android.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welrozo.walkietalk.android.application.UCSApplication;

public class ConnReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo netInfo = manager.getActiveNetworkInfo();
			// The mobile network is checked separately, so a connected mobile link triggers the
			// disconnect even when the active network is not yet connected.
			NetworkInfo netInfo2 = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (netInfo != null)
			{
				if (netInfo.isConnected() || (netInfo2 != null && netInfo2.isConnected()))
				{
					try
					{
						UCSApplication.getInstance().connection.disconnect(true);
					}
					
					catch (Exception ex)
					{
						
					}
				}
			}
		}
	}
}

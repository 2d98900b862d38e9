/*
 * Each creation, including one after a configuration change, sets the loading layout first and
 * then starts a fresh LoginLoadingTask given this activity.
 */
package com.welrozo.walkietalk.android.view;

import android.os.Bundle;

import com.welrozo.walkietalk.R;

// The loading screen that ViewMain opens: it shows the loading layout and starts LoginLoadingTask.
public class ViewLoadingLogin extends UCSView
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_login);
		new LoginLoadingTask(this).execute();
	}
}

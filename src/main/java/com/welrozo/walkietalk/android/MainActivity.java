/*
 * Launch activity that only forwards: on create it starts ViewMain and finishes at once, so it is
 * not left on the back stack.
 */
package com.welrozo.walkietalk.android;

import android.content.Intent;
import android.os.Bundle;

import com.welrozo.walkietalk.android.view.UCSView;
import com.welrozo.walkietalk.android.view.ViewMain;

public class MainActivity extends UCSView 
{
	@Override 
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(this, ViewMain.class);

		startActivity(intent);

		finish();
	}
}

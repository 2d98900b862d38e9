/*
 * Shows a list of notices. onCreate inflates the layout, attaches NotifyListAdapter and the back
 * button listener, then starts NotifyLoadTask with this activity, whose code lives elsewhere and
 * is expected to fill notices through noticeStore.
 */
package com.welrozo.walkietalk.android.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.notify.NotifyListItem;
import com.welrozo.walkietalk.android.notify.NotifyWebService;

import java.util.ArrayList;

public class ViewNotify extends UCSView
{
	ArrayList<NotifyListItem> notices = new ArrayList<NotifyListItem>();
	NotifyListAdapter adapter;
	NotifyWebService noticeStore = new NotifyWebService();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_notify);
		ListView lv = (ListView) findViewById(R.id.lstvw_notify);
		this.adapter = new NotifyListAdapter(this, this);
		lv.setAdapter(adapter);

		Button btnBackToMain = (Button) findViewById(R.id.buttonGoHome);
		btnBackToMain.setOnClickListener(new ViewNotifyBackListener(this));

		// Started last, so the adapter and list view are already attached.
		NotifyLoadTask load = new NotifyLoadTask(this);
		load.execute();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
}

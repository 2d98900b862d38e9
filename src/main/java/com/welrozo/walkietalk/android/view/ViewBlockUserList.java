/*
 * Shows a multi-select list of blocked users, loaded by a background task that onCreate starts,
 * with a spinner dialog and one reused toast for feedback. An event goes straight to the Handler
 * when the resumed current view is a ViewBlockUserList. Otherwise it waits in a static queue that
 * onResume drains into this instance's Handler.
 */
package com.welrozo.walkietalk.android.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.message.ViewMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class ViewBlockUserList extends UCSView 
{	public BlockUserListAdapter adapter;
	public ArrayList<ChatListItem> items = new ArrayList<ChatListItem>();
	private Handler handler = new BlockUserListHandler(this);
    
	ProgressDialog progressDialog = null;

	/**
	 * Dismisses any earlier dialog first, so only one spinner is open. Because it is not
	 * cancelable, only its button listener or dismissProgress closes it.
	 */
	final void showProgress()
	{
		dismissProgress();
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(R.string.app_name);
		progressDialog.setMessage("\ub370\uc774\ud130 \uc218\uc2e0 \uc911\uc785\ub2c8\ub2e4.");
		progressDialog.setButton("\ucde8\uc18c", new BlockUserDialogListener(this));
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
    
    final void dismissProgress()
	{
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
    
	public final Handler getHandler()
	{
		return handler;
	}
	
	/**
	 * Static, so events queued while one instance is away are drained by whichever instance
	 * resumes next.
	 */
	private static Queue pendingEvents = new LinkedList();
	
	/**
	 * One Toast is reused: cancelling it and setting new text replaces the visible message instead
	 * of stacking toasts.
	 */
	public final void showToast(String message)
	{
		if (toast == null)
		{
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			toast.show();
		}
		else
		{
			toast.cancel();
			toast.setText(message);
			toast.show();
		}
	}
	private Toast toast = null;

	public final void onMessage(ViewMessage msg)
	{	
		// When ViewMessage.containsType finds a queued event of the same type, the new event is
		// dropped rather than queued again.
		if(ViewMessage.containsType(pendingEvents, msg)) {
			return;
		}

		UCSView current = UCSView.getCurrentView();
		boolean toView = false;
		if(current != null && current.getState() == 1) {
			if(current.getHandler() != null) {
				if(current.getClass() == ViewBlockUserList.class) {
					toView = true;
				}
			}
		}
		// Forwards only when the current view is a resumed ViewBlockUserList with a Handler. If
		// sending throws, the event falls back to the queue.
		if(toView) {
			try {
				Message message = current.getHandler().obtainMessage(msg.type, msg);
				current.getHandler().sendMessage(message);
			} catch(Exception e) {
				pendingEvents.add(msg);
			}
		} else {
			pendingEvents.add(msg);
		}
	}
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.view_block_user);
		
		ListView listView =(ListView) findViewById(R.id.listViewCounselDialog);
		adapter = new BlockUserListAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		new BlockUserLoadTask(this).execute();

		// listener 등록 
		Button button = (Button) findViewById(R.id.buttonGoHome);
		button.setOnClickListener(new BlockUserExitClickListener(this));
	}
	
	public void onPause() 
	{
		super.onPause();
	}
	
	public void onResume() 
	{
		super.onResume();

		// Empties the queue in arrival order into this instance's Handler, so each event is
		// handled later on the main looper.
		while(pendingEvents.size() > 0) {
			ViewMessage event = (ViewMessage)pendingEvents.remove();
			if(event == null) {
				continue;
			}
			
			Message message = handler.obtainMessage(event.type, event);
			handler.sendMessage(message);
		}
	}
	
	static String NEWLINE = "\n";
	static String TAB = "\t";
}

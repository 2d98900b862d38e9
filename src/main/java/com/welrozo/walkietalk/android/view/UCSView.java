/*
 * Keeps a process-wide list of live screens and routes ViewMessage events to them. Each subclass
 * adds itself to the list in onCreate and removes itself in onDestroy. onPause and onResume switch
 * a per-instance state between 0 (background) and 1 (foreground), and onResume records the last
 * resumed screen. The static finish helpers close screens whose class matches exactly, and the
 * dispatch helpers choose targets by that state, so subclasses must call through to these
 * lifecycle methods for routing to work.
 */
package com.welrozo.walkietalk.android.view;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.country.NotificationHelper;
import com.welrozo.walkietalk.android.message.ViewMessage;

import java.util.ArrayList;
import java.util.Iterator;

public class UCSView extends Activity
{
	/**
	 * Only onResume sets this, and nothing here clears it, so it can still point at a paused or
	 * destroyed screen. Callers check getState before they use it.
	 */
	protected static UCSView currentView = null;
	
	private static boolean viewsFinishing = false;

	/**
	 * onCreate, onDestroy and both dispatch methods lock on this raw list. The find and finish
	 * helpers read it without locking.
	 */
	private static ArrayList openViews = new ArrayList();
	
	/**
	 * Compares exact runtime classes, so a subclass of cls does not match. Returns the earliest
	 * registered match, or null.
	 */
	public static UCSView findView(Class cls) {
		for(int i = 0; i < openViews.size(); i++) {
			if(((UCSView)openViews.get(i)).getClass() == cls) {
				return ((UCSView)openViews.get(i));
			}
		}
		return null;
	}
	
	public static void finishOtherViews(Class cls, UCSView curView) {
		try {
			for(int i = 0; i < openViews.size(); i++) {
				if((((UCSView)openViews.get(i)).getClass() == cls) &&
				   (openViews.get(i) != curView)) {
					((UCSView)openViews.get(i)).finish();
				}
			}
		} catch(Exception e) {
			return;
		}
	}
	
	public static void finishViews(Class cls) {
		try {
			for(int i = 0; i < openViews.size(); i++) {
				if(((UCSView)openViews.get(i)).getClass() == cls) {
					((UCSView)openViews.get(i)).finish();
				}
			}
		} catch(Exception e) {
			return;
		}
	}
	
	/**
	 * Works like finishOtherViews, but first sets keepLoggedIn on each match through a cast to
	 * ViewMain. Any exception ends the loop and returns quietly.
	 */
	public static void finishOtherViewsAndFlag(Class cls, UCSView curView) {
		try {
			for(int i = 0; i < openViews.size(); i++) {
				if((((UCSView)openViews.get(i)).getClass() == cls) &&
				   (openViews.get(i) != curView)) {
					((ViewMain)openViews.get(i)).keepLoggedIn = true;
					((UCSView)openViews.get(i)).finish();
				}
			}
		} catch(Exception e) {
			return;
		}
	}

	/**
	 * Delivers only to the first foreground view in list order, posting through its Handler. If
	 * that view has no Handler, the message is dropped.
	 */
	public static void dispatchToForeground(ViewMessage msg) {
		synchronized(openViews) {
			for(Iterator it=openViews.iterator(); it.hasNext(); ) {
				UCSView view = (UCSView)it.next();
				if(view.state != 1) {// 포그라운드 뷰에만 보낸다.
					continue;
				}
				
				if(view.getHandler() == null) {
					break;
				}
				
				Message message = view.getHandler().obtainMessage(msg.type, msg);
				view.getHandler().sendMessage(message);
				break;
			}
		}
	}
	
	public static void dispatchToAll(ViewMessage msg) {
		synchronized(openViews) {
			for(Iterator it=openViews.iterator(); it.hasNext(); ) {
				UCSView view = (UCSView)it.next();
				// Background views get onMessage on the caller's thread, which lets subclasses
				// queue the event for their next resume. Foreground views get it through their
				// Handler and are skipped if they have none.
				if(view.state == 0) {
					view.onMessage(msg);
				} else if(view.state == 1) {
					if(view.getHandler() != null) {
						Message message = view.getHandler().obtainMessage(msg.type, msg);
						view.getHandler().sendMessage(message);
					}
				}
			}
		}
	}
	
	public static UCSView getCurrentView() {
		return currentView;
	}
	
	public static boolean noViewInForeground() {
		if(viewsFinishing)
			return false;
		for(int i = 0; i < openViews.size(); i++) {
			if(((UCSView)openViews.get(i)).state == 1)
				return false;
		}
		return true;
	}

	public static int getViewCount() {
		return openViews.size();
	}
	
	protected UCSApplication app = null;

	private int state = 0;
	
	public final int getState()
	{	return state;
	}

	/**
	 * The base returns null, which makes the dispatch methods skip this view or stop at it.
	 */
	public Handler getHandler() 
	{	return null;
	}

	public void onMessage(ViewMessage msg)
	{
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		app = UCSApplication.getInstance();
		state = 0;//onResume가 아니면 백그라운드이다.
		
		boolean inthelist = false;
		int i;

		// The membership check keeps the same instance from being added twice.
		synchronized(openViews)
		{
			for(i = 0; i < openViews.size(); i++) 
			{
				if(openViews.get(i) == this) 
				{	inthelist = true;
					break;
				}
			}

			if(inthelist == false) 
			{	openViews.add(this);
			}
		}
	}

	public void onDestroy() {
		synchronized(openViews) {
			for(int i = 0; i < openViews.size(); i++) {
				if(openViews.get(i) == this) {
					openViews.remove(i);
					break;
				}
			}
		}

		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
		state = 0;
	}

	public void onResume() {
		super.onResume();
		currentView = this;
		viewsFinishing = false;
		state = 1;

		// Cancels the notification with id 1234 and resets NotificationHelper's count. Any screen
		// other than ViewMain and ViewReceiveMsg then closes itself while NotificationHelper
		// reports a current partner.
		try {
			NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(1234);
			NotificationHelper.resetCount();
			if(getClass() != ViewMain.class && getClass() != ViewReceiveMsg.class && NotificationHelper.getCurrentPartner() != null) {
				this.finish();
			}
		} catch (Exception e) {
			Log.e("clearNotifyMsg()", e.getMessage());
		}
	}
}

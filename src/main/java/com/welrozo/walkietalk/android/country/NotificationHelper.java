/*
 * Posts status-bar notifications for incoming text and voice messages, and mirrors each one in a
 * wake-screen popup and a short toast. Both notify methods build a pending intent to the main view
 * and call showIncomingMessage. They then post under one fixed id, so each new notification
 * replaces the previous one; the shared counter is shown as its number and then incremented. The
 * voice variant also records the sender, which getCurrentPartner returns until clearPartner is
 * called, and resetCount restarts the numbering. Every failure is swallowed silently.
 */
package com.welrozo.walkietalk.android.country;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.Toast;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.media.MessageItem;
import com.welrozo.walkietalk.android.view.ViewMain;
import com.welrozo.walkietalk.android.view.view_msg_notify;

public final class NotificationHelper
{

	/**
	 * The counter is shown as the notification number and then incremented: after resetCount the
	 * next notification carries 0 and the one after it carries 1.
	 */
	private static int notifyCount = 0;
	private static MessageItem currentPartner = null;
	private static String lastMessage = "";
	
	public static MessageItem getCurrentPartner()
	{
		return currentPartner;
	}

	public static void notifyMessage(String messageContents)
	{
		try
		{
			final String title = "1472워키톡";			
			
			NotificationManager notificationManager = (NotificationManager) UCSApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

			Intent viewMainActivityIntent = new Intent (UCSApplication.getInstance(), ViewMain.class);
			viewMainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, and
			// FLAG_IMMUTABLE stops the sent intent from being filled in by others.
			PendingIntent contentIntent = PendingIntent.getActivity(UCSApplication.getInstance(), 0, viewMainActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			

			// The popup is shown before the notification is built, so it still appears if posting
			// later throws.
			showIncomingMessage(title, messageContents);
			
			Notification notification = new Notification(R.drawable.icon, "1472워키톡 공지", System.currentTimeMillis());

			notification.setLatestEventInfo(UCSApplication.getInstance(), title, messageContents, contentIntent);
			notification.number = notifyCount;
			notifyCount++;
			lastMessage = messageContents;
			notification.icon = R.drawable.icon;
			notification.when = System.currentTimeMillis();
			notification.defaults = Notification.DEFAULT_SOUND;
		
			notificationManager.notify(1234, notification);
		
			Toast.makeText(UCSApplication.getInstance(), "1472워키톡" + " \r\n" + messageContents, Toast.LENGTH_SHORT).show();
		}
		catch (Exception e)
		{
			// Swallow
		}
	}
	
	public static void notifyVoiceMessage(String messageContents, MessageItem fromPeer)
	{
		try
		{
			final String title = "1472워키톡";			
			final String text = "음성메시지 수신 : " + messageContents; 
			
			NotificationManager notificationManager = (NotificationManager) UCSApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

			Intent viewMainActivityIntent = new Intent (UCSApplication.getInstance(), ViewMain.class);
			viewMainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(UCSApplication.getInstance(), 0, viewMainActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			

			showIncomingMessage("1472워키톡", text);
			
			Notification notification = new Notification(R.drawable.icon, "1472워키톡 음성 수신", System.currentTimeMillis());

			notification.setLatestEventInfo(UCSApplication.getInstance(), title, text, contentIntent);
			notification.number = notifyCount;
			notifyCount++;
			// Only voice messages set the partner, so a text notification leaves any earlier
			// partner in place.
			currentPartner = fromPeer;
			lastMessage = messageContents;
			notification.icon = R.drawable.icon;
			notification.when = System.currentTimeMillis();
			notification.defaults = Notification.DEFAULT_SOUND;
		
			notificationManager.notify(1234, notification);
			
			Toast.makeText(UCSApplication.getInstance(), "1472워키톡 음성 메시지 수신 : " + messageContents, Toast.LENGTH_SHORT).show();
		}
		catch (Exception e)
		{
			// Swallow
		}
	}
	
	public static void showIncomingMessage(String subject, String messageContents)
	{
		try
		{
			// Nothing is shown when the wake-screen popup is disabled in the settings.
			if (UCSApplication.getInstance().getSession().isWakeupNotifyEnabled())
			{
				
				view_msg_notify notifWin = view_msg_notify.getInstance();
				PowerManager pm = (PowerManager) UCSApplication.getInstance().getSystemService(Context.POWER_SERVICE);

				// With the screen off, any open popup is finished and a fresh one is started in a
				// new task, carrying the subject and text as extras. With the screen on, only a
				// popup that is already open is updated, and none is started.
				if (!pm.isScreenOn())
				{
					if (notifWin != null)
					{
						notifWin.finish();
					}

					Intent intent = new Intent(UCSApplication.getInstance(), view_msg_notify.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					
					// NEW_TASK is required because the activity is started from the application
					// context rather than from an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("UserName", subject);
					intent.putExtra("Msg", messageContents);
					UCSApplication.getInstance().startActivity(intent);
				}
				else
				{
					if (notifWin != null)
					{
						notifWin.setContents(subject, messageContents);
					}
				}
			}
		}
		catch(Exception e)
		{
			//Swallow
		}
	}

	public static void clearPartner()
	{
		currentPartner = null;
	}
	
	public static void resetCount()
	{
		notifyCount = 0;
	}

}

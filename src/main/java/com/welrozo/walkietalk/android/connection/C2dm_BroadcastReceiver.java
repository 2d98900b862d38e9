/*
 * Receives the two C2DM broadcasts. A REGISTRATION intent stores the registration id as the
 * session's auth code, or clears it when unregistered. It then either opens the main view or, when
 * pushEnabled is set, clears that flag and queues a type-32 packet. A RECEIVE intent, when message
 * notifications are enabled, splits the "msg" extra into type, name and call data. It notifies
 * only when no view is in the foreground or the socket is down; a connected foreground voice push
 * queues a type-53 request instead.
 */
package com.welrozo.walkietalk.android.connection;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.country.NotificationHelper;
import com.welrozo.walkietalk.android.view.UCSView;
import com.welrozo.walkietalk.android.view.ViewMain;

public class C2dm_BroadcastReceiver extends BroadcastReceiver
{
	/**
	 * Static, so the values outlive each receiver instance; the system creates a new receiver for
	 * every broadcast.
	 */
	private static String registrationId = null;
	private static String message = "";
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION"))
		{
			registrationId = intent.getStringExtra("registration_id");
			
			// On an error extra only the toast is shown and the auth code is left unchanged,
			// although registrationId has already been overwritten above.
			if (intent.getStringExtra("error") != null)
			{
				Toast.makeText(context, "1472 워키톡은 구글 계정이 있어야만 실행 할 수 있습니다. 어플이 다시 실행되지 않을경우 구글 계정이 설정 되었는지 확인 하여 주십시오. ", Toast.LENGTH_LONG).show();
			}
			
			else if (intent.getStringExtra("unregistered") != null)
			{
				UCSApplication.getInstance().getSession().setAuthCode("");
			}
			
			else
			{
				// 등록 아이디를 설정한다.
				if (registrationId != null)
				{
					UCSApplication.getInstance().getSession().setAuthCode(registrationId);
					
					// 최신 정보를 서버로 전송한다.
					try
					{
						// With pushEnabled false, the main view is opened through a PendingIntent.
						// With it true, the flag is reset here, so a later registration takes the
						// first branch unless something sets the flag again.
						if (!(UCSApplication.getInstance().pushEnabled))
						{
							PendingIntent pendingIntent = PendingIntent.getActivity(UCSApplication.getInstance(), 0, new Intent(UCSApplication.getInstance(), ViewMain.class), 0);
							
							//펜딩인텐트 명령을 실행한다.
							try
							{
								pendingIntent.send();
							}
							
							catch (PendingIntent.CanceledException e)
							{
								
							}
						}
						
						else
						{
							UCSApplication.getInstance().pushEnabled = false;
							UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte)32, (byte)0x67, ""));
						}
					}
					
					catch (Exception ex)
					{
						
					}
				}
			}
		}
		
		else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE"))
		{
			// 설정정보 로드
			if (!(UCSApplication.getInstance().getSession().isNotifyMsgEnabled()))
				return;
			
			message = intent.getExtras().getString("msg");
			String notify_type = "0";
			String notify_name = "";
			String call_data = "";

			// Limit -1 keeps trailing empty fields, so "3,name," splits into "3", "name" and "".
			// With fewer than three fields the defaults stay, and type "0" falls to the
			// voice-message branch.
			String[] arr = message.split(",", -1);

			if(arr.length > 2)
			{
				notify_type = arr[0];
				notify_name = arr[1];
				call_data = arr[2];
			}

			// Type "3" notifies with the call data; every other type is treated as a new voice
			// message.
			if(notify_type.equals("3"))
			{
				try
				{
					if (UCSView.noViewInForeground())
					{
						// 백그라운드로 숨겼을때만 알림
						NotificationHelper.notifyMessage(call_data);
					}

					else
					{
						// 포그라운드에서만 활성화된 소켓 유무에 따라 알림
						if (!(UCSApplication.getInstance().connection.isSocketConnected()))
						{
							UCSView mainView = UCSView.findView(ViewMain.class);

							if (mainView != null)
							{
								// In the foreground with the socket down, the main view is closed
								// before the notification. If the main view is not open, nothing
								// is shown.
								mainView.finish();

								NotificationHelper.notifyMessage(call_data);
							}
						}
					}
				}

				catch (Exception ex)
				{

				}
			}

			else
			{
				// 새로운 음성메모 도착 알림
				if (!call_data.equals(""))
					message = call_data;
				else
					message = notify_name;

				// message now holds the call data, or the name when the call data is empty.
				if (UCSView.noViewInForeground())
				{
					// 백그라운드로 숨겼을때만 알림
					NotificationHelper.notifyVoiceMessage(message, null);

					Toast msg = Toast.makeText(context, "1472워키톡 음성메시지 도착!", Toast.LENGTH_SHORT);
					msg.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
					msg.show();
				}

				else
				{
					// 포그라운드에서만 활성화된 소켓 유무에 따라 알림
					if (!(UCSApplication.getInstance().connection.isSocketConnected()))
					{
						UCSView mainView = UCSView.findView(ViewMain.class);

						if (mainView != null)
						{
							mainView.finish();

							NotificationHelper.notifyVoiceMessage(message, null);

							Toast msg = Toast.makeText(context, "1472워키톡 음성메시지 도착!", Toast.LENGTH_SHORT);
							msg.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
							msg.show();
						}
					}

					else
					{
						// With the socket connected in the foreground, no notification is raised;
						// a type-53 request is queued instead.
						UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte)53, (byte)0x46, ""));
					}
				}
			}
		}
	}
}

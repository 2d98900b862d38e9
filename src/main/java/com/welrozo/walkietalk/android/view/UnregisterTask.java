/*
 * Unregisters the account. The background step queues an unregister packet for the current user
 * and waits 500 ms. The UI step then clears preferences, logs out, drops the push registration,
 * clears the session id and roster, and deletes the user's database file. It ends by opening the
 * registration screen and finishing the owning activity.
 */
package com.welrozo.walkietalk.android.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.connection.Packet;
import com.welrozo.walkietalk.android.connection.PhotoUploader;
import com.welrozo.walkietalk.android.database.TalkDatabase;
import com.welrozo.walkietalk.android.settings.LoginStage;
import com.welrozo.walkietalk.android.message.ViewMessage;

final class UnregisterTask extends AsyncTask<Void,Void,Void> {
	private boolean finished;
	private UnregisterClickListener owner;
	
	private static Void sendUnregisterRequest() {
		try {
			// The packet is only queued on the connection watcher; the 500 ms sleep delays the
			// logout in onPostExecute until after the packet is queued.
			UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte) 32, (byte) 57,
					new String[]{UCSApplication.getInstance().getMemberInfo().userId}));
			Thread.sleep(500);
		} catch (Exception e1) {
			;
		}
		return null;
	}

	@Override
	protected final Void doInBackground(Void... args0) {
		sendUnregisterRequest();
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		// Clearing the whole "walkietalk" preferences file removes every stored setting, not just
		// login data.
		SharedPreferences prefs = UCSApplication.getInstance().getSharedPreferences(
				"walkietalk", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
		
		PhotoUploader uploader = new PhotoUploader();
		uploader.upload();
		
		UCSApplication.getInstance().getSession().unregistered = true;
		UCSApplication.getInstance().logout();
		Intent intent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app",
				PendingIntent.getBroadcast(owner.owner.owner, 0, new Intent(), 0));
		owner.owner.owner.startService(intent);
		UCSApplication.getInstance().getSession().getUserCredentials().setSessionId("");
		UCSApplication.getInstance().getRoster().reset();
		TalkDatabase db = UCSApplication.getInstance().getDatabase();
		// The user id is read before the database is closed; the file deleted is that id plus
		// ".db".
		String userKey = UCSApplication.getInstance().getSession().getUserCredentials().getUserId();
		
		try{
			db.close();
			UCSApplication.getInstance().deleteFile(userKey+".db");
		}catch (Exception e) {
			;
		}
		
		
		ViewMain.showDebug = true;
		UCSApplication.getInstance().getSession().getServerManager().setLoginStage(LoginStage.cmRegistry);
		ViewMain.postMessage(ViewMessage.create(106, null));

        
		Intent intent2 = new Intent(owner.owner.owner, ViewMain.class);
		owner.owner.owner.startActivity(intent2);

		
		// ViewRegister is started after ViewMain with CLEAR_TOP, so any activities above an
		// existing ViewRegister instance are closed.
		Intent intent3 = new Intent(owner.owner.owner, ViewRegister.class);
		intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.owner.owner.startActivity(intent3);
		
		if(owner.dialog!=null)
			owner.dialog.dismiss();
		owner.owner.owner.finish();
		
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	UnregisterTask(UnregisterClickListener owner) {
		super();
		this.finished = false;
		this.owner = owner; 
	}
}

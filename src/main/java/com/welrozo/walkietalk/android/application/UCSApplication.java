/*
 * Holds process-wide state for the app: session settings, own member info, roster, message
 * database, audio controller and the server connection, reached through getInstance once onCreate
 * has stored the instance. login sets the login stage and builds a Listener only while the app is
 * active, and connectServer then connects it on a background ConnectTask. logout marks the app
 * inactive, so later logins build no Listener until restart sets it active again; restart also
 * disconnects, closes the database and clears member info. The storage helpers pick a directory by
 * SDK level.
 */
package com.welrozo.walkietalk.android.application;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.welrozo.walkietalk.android.audio.AudioController;
import com.welrozo.walkietalk.android.connection.Listener;
import com.welrozo.walkietalk.android.e.event.EventType;
import com.welrozo.walkietalk.android.e.event.EventTypeMap;
import com.welrozo.walkietalk.android.database.TalkDatabase;
import com.welrozo.walkietalk.android.member.MemberInfo;
import com.welrozo.walkietalk.android.contacts.RosterManager;
import com.welrozo.walkietalk.android.settings.AppSettings;
import com.welrozo.walkietalk.android.settings.LoginStage;

import java.io.File;

public class UCSApplication extends Application {

	private AppSettings   session    = new AppSettings();
	private MemberInfo    memberInfo = new MemberInfo();
	private RosterManager  roster = new RosterManager();
	private TalkDatabase  database   = new TalkDatabase();
	private boolean        appActive   = true;
	private AudioController       audioController   = new AudioController();

	public Listener        connection  = null;
	public boolean         pushEnabled = false;

	/**
	 * Set only in onCreate, so getInstance returns null before the Application is created.
	 */
	private static UCSApplication instance = null;  

	public static UCSApplication    getInstance()       {return instance;              }

	public final AppSettings getSession() {
		return session;
	}

	public final MemberInfo getMemberInfo() {
		return memberInfo;
	}

	public final RosterManager getRoster() {
		return roster;
	}

	/**
	 * Opens on demand with the session's current user id, so a database whose db handle is null is
	 * reopened here under whatever id is set at that moment.
	 */
	public final TalkDatabase getDatabase() {
		if (database == null) {
			database = new TalkDatabase();
			database.open(session.getUserCredentials().getUserId());
		} else if (database.db == null) {
			database.open(session.getUserCredentials().getUserId());
		}
		return database;
	}

	public final AudioController getAudioController() {
		return audioController;
	}

	public final boolean isActive() {
		return appActive;
	}

	public final void login() {
		try {
			// Uses instance rather than this; they are the same object once onCreate has run.
			instance.session.getServerManager().setLoginStage(LoginStage.cmLogin);
			if (appActive) {
				connection = new Listener();
			}			
		}
		catch (Exception ex) {
		}
	}

	public final void logout() {
		try {
			appActive = false;
			memberInfo.clear();
		}
		catch (Exception ex) {
			Log.e("1472", ex.getMessage());
		}	
		try {
			database.open(session.getUserCredentials().getUserId());			
		}
		catch (Exception ex) {
		}
		roster.refresh();
	}

	/**
	 * ConnectTask skips the connect when connection is null, so login must have built a Listener
	 * first.
	 */
	public final void connectServer() {
		new ConnectTask(this).execute();
	}

	public final void restart() {
		appActive = true;
		try {
			if (connection != null) {
				try {
					connection.disconnect(false);
				} catch (Exception ex) {
				}
			}
			// After this, getDatabase reopens the database only when its db handle reads null.
			database.close();
			memberInfo.clear();
			EventTypeMap.mapEvent(EventType.ULEvent);
		}
		catch (Exception ex) {
		}
	}

	public final String getStorageDirectory() {
		Environment.getExternalStorageState();
		String filesDir = "";
		try { 
			// Build.VERSION.SDK holds the API level as a string. Below 8 the external path is
			// built by hand; from 8 on, getExternalFilesDir is used. When getExternalFilesDir
			// returns null because storage is not available, getAbsolutePath throws and the catch
			// falls back to internal storage.
			if (Integer.parseInt(Build.VERSION.SDK) < 8) {
				File path = Environment.getExternalStorageDirectory();
				filesDir = path.getAbsolutePath()+"/Android"+"/data"+"/com.welrozo.walkietalk";
			} else {
				filesDir = this.getExternalFilesDir(null).getAbsolutePath();
			}
		} catch (Exception e) {
			// fall back to internal storage
			filesDir = this.getFilesDir().getAbsolutePath();
		}
		return filesDir;		
	}

	public final String getExternalDirectory() {
		String filesDir = "";
		try {
			if (Integer.parseInt(Build.VERSION.SDK) < 8) {
				File path = Environment.getExternalStorageDirectory();
				filesDir = path.getAbsolutePath()+"/Android"+"/data"+"/com.welrozo.walkietalk";
			} else {
				filesDir = this.getExternalFilesDir(null).getAbsolutePath();
			}
		} catch (Exception e) {
		}
		return filesDir;		
	}

	public final String getInternalDirectory() {
		String filesDir = "";		
		try {
			if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
				filesDir = this.getFilesDir().getAbsolutePath();
			}
		}
		catch (Exception ex) {			
		}
		return filesDir;		
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		audioController.volumeAdjusted = false;
		audioController.maxVolume = -1;
		audioController.originalVolume = -1;
		session.getUserCredentials().setUserId("");
		appActive = true;
		EventTypeMap.mapEvent(EventType.ULEvent);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();		
		EventTypeMap.mapEvent(EventType.ULEvent);
	}
}

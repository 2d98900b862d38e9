/*
 * Keeps the app's settings: one instance each of the server, credential, connection and list
 * holders, plus boolean preferences read lazily from the private "walkietalk" SharedPreferences
 * file. Each boolean has a matching Loaded flag. Its getter reads storage only while that flag is
 * false and then serves the cached field. Its setter commits the new value and clears the flag, so
 * the next getter call reads it again. The auth code is cached too, but is re-read based on
 * emptiness, and the rate-applied volume goes straight through storage in static methods.
 */
package com.welrozo.walkietalk.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.welrozo.walkietalk.android.application.UCSApplication;

public final class AppSettings
{


	private ServerManager serverManager;
	private UserCredentials userCredentials;
	private ServerSettings serverSettings;
	private ConnectionHolder connectionHolder;
	private GroupLists groupLists;
	private ChannelList channelList;
	private RecordList recordList;
	private ReservedSlot reservedSlot;
	private String deviceName;
	private boolean notifyMsgEnabled;
	private boolean soundPlayEnabled;
	private boolean soundEffectPlayEnabled;
	private boolean vibrateEnabled;
	private boolean directPlayEnabled;
	private boolean privateModeEnabled;
	private boolean wakeupNotifyEnabled;

	/**
	 * Reads "wakeupNotify" once, defaulting to true when the key is absent; later calls return the
	 * cached field until setWakeupNotifyEnabled clears wakeupNotifyLoaded.
	 */
	public final boolean isWakeupNotifyEnabled()
	{
		if (!wakeupNotifyLoaded)
		{
			SharedPreferences sharedpreferences = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE);
			wakeupNotifyLoaded = true;
			wakeupNotifyEnabled = sharedpreferences.getBoolean("wakeupNotify", true);
		}
		return wakeupNotifyEnabled;
	}

	/**
	 * Writes only to storage and leaves wakeupNotifyEnabled untouched. Clearing the loaded flag is
	 * what makes the next getter pick up the new value; without it the getter would keep returning
	 * the old one. commit finishes the write before returning.
	 */
	public final void setWakeupNotifyEnabled(boolean flag)
	{
		wakeupNotifyLoaded = false;
		Editor editor = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE).edit();
		editor.putBoolean("wakeupNotify", flag);
		editor.commit();
	}

	/**
	 * Static like its getter, which AudioController.restoreVolume calls without needing an
	 * AppSettings instance.
	 */
	public static void setRateAppliedVolume(int volume)
	{
		Editor editor = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE).edit();
		editor.putInt("rateAppliedVolume", volume);
		editor.commit();
	}

	/**
	 * Not cached, so every call reads storage. It returns -1 when nothing was stored, and since a
	 * stream volume is never negative, restoreVolume then leaves the music stream as it is.
	 */
	public static int getRateAppliedVolume()
	{
		return UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE).getInt("rateAppliedVolume", -1);
	}

	public final ServerManager getServerManager()
	{
		return serverManager;
	}

	/**
	 * Kept only in memory; unlike the boolean settings it is not written to storage.
	 */
	public final void setDeviceName(String devname)
	{
		deviceName = devname;
	}

	/**
	 * Same lazy pattern as isWakeupNotifyEnabled, for key "notifyMsg", default true.
	 */
	public final boolean isNotifyMsgEnabled()
	{
		if(!notifyMsgLoaded)
		{
			SharedPreferences sharedpreferences = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE);
			notifyMsgLoaded = true;
			notifyMsgEnabled = sharedpreferences.getBoolean("notifyMsg", true);
		}
		return notifyMsgEnabled;
	}

	public final void setNotifyMsgEnabled(boolean flag)
	{
		notifyMsgLoaded = false;
		Editor editor = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE).edit();
		editor.putBoolean("notifyMsg", flag);
		editor.commit();
	}

	/**
	 * Same lazy pattern, key "soundPlay", default true.
	 */
	public final boolean isSoundPlayEnabled()
	{
		if (!soundPlayLoaded)
		{
			SharedPreferences sharedpreferences = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE);
			soundPlayLoaded = true;
			soundPlayEnabled = sharedpreferences.getBoolean("soundPlay", true);
		}
		return soundPlayEnabled;
	}

	public final void setSoundPlayEnabled(boolean flag)
	{
		soundPlayLoaded = false;
		Editor editor = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE).edit();
		editor.putBoolean("soundPlay", flag);
		editor.commit();
	}

	/**
	 * Same lazy pattern, key "soundEffectPlay", default true.
	 */
	public final boolean isSoundEffectPlayEnabled()
	{
		if (!soundEffectPlayLoaded)
		{
			SharedPreferences sharedpreferences = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE);
			soundEffectPlayLoaded = true;
			soundEffectPlayEnabled = sharedpreferences.getBoolean("soundEffectPlay", true);
		}
		return soundEffectPlayEnabled;
	}

	public final void setSoundEffectPlayEnabled(boolean flag)
	{
		soundEffectPlayLoaded = false;
		Editor editor = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE).edit();
		editor.putBoolean("soundEffectPlay", flag);
		editor.commit();
	}

	/**
	 * Same lazy pattern, key "vibrate", default true.
	 */
	public final boolean isVibrateEnabled()
	{
		if (!vibrateLoaded)
		{
			SharedPreferences sharedpreferences = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE);
			vibrateLoaded = true;
			vibrateEnabled = sharedpreferences.getBoolean("vibrate", true);
		}
		return vibrateEnabled;
	}

	public final void setVibrateEnabled(boolean flag)
	{
		vibrateLoaded = false;
		Editor editor = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE).edit();
		editor.putBoolean("vibrate", flag);
		editor.commit();
	}

	/**
	 * Same lazy pattern, key "directPlay", default true.
	 */
	public final boolean isDirectPlayEnabled()
	{
		if (!directPlayLoaded)
		{
			SharedPreferences sharedpreferences = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE);
			directPlayLoaded = true;
			directPlayEnabled = sharedpreferences.getBoolean("directPlay", true);
		}
		return directPlayEnabled;
	}

	public final void setDirectPlayEnabled(boolean flag)
	{
		directPlayLoaded = false;
		Editor editor = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE).edit();
		editor.putBoolean("directPlay", flag);
		editor.commit();
	}

	/**
	 * Key "privateMode"; among these boolean settings it is the only one that defaults to false.
	 */
	public final boolean isPrivateModeEnabled()
	{
		if (!privateModeLoaded)
		{
			SharedPreferences sharedpreferences = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE);
			privateModeLoaded = true;
			privateModeEnabled = sharedpreferences.getBoolean("privateMode", false);
		}
		return privateModeEnabled;
	}

	public final void setPrivateModeEnabled(boolean flag)
	{
		privateModeLoaded = false;
		Editor editor = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE).edit();
		editor.putBoolean("privateMode", flag);
		editor.commit();
	}

	public final UserCredentials getUserCredentials()
	{
		return userCredentials;
	}

	public final ConnectionHolder getConnectionHolder()
	{
		return connectionHolder;
	}

	public final RecordList getRecordList()
	{
		return recordList;
	}

	private String authCode;
	private String clientType;
	/**
	 * One flag per lazily loaded boolean: false makes the next getter read SharedPreferences, true
	 * makes it return the cached field.
	 */
	private boolean notifyMsgLoaded;
	private boolean soundPlayLoaded;
	private boolean soundEffectPlayLoaded;
	private boolean wakeupNotifyLoaded;
	private boolean vibrateLoaded;
	private boolean directPlayLoaded;
	private boolean privateModeLoaded;
	public int defaultVolume;
	public int maxVolume;
	public boolean ready;
	private boolean rateLoaded;
	public boolean connected;
	public boolean newNotice;
	public boolean loggedOut;
	public boolean unregistered;

	/**
	 * Updates the cache and storage together. A non-empty code is then returned by getAuthCode
	 * without a read, while "" or null makes the next getAuthCode read storage again.
	 */
	public final void setAuthCode(String code)
	{
		authCode = code;
		Editor editor = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE).edit();
		editor.putString("authCode", code);
		editor.commit();
	}

	/**
	 * Emptiness, not a loaded flag, decides when to read. A null or empty cache re-reads
	 * "authCode" on every call, so with nothing stored each call reads storage and returns "".
	 */
	public final String getAuthCode()
	{
		if (authCode == null || authCode.equals(""))
		{
			authCode = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE).getString("authCode", "");
			return authCode;
		} 
		else
		{
			return authCode;
		}
	}

	/**
	 * Unlike getAuthCode, always overwrites the cache from storage, giving "" when the key is
	 * absent.
	 */
	public final void loadAuthCode()
	{
		authCode = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE).getString("authCode", "");
	}

	public final String getAppVersion()
	{
		return "1.0.17";
	}

	public final void setClientType(String type)
	{
		clientType = type;
	}

	/**
	 * Derived from the platform SDK level and then cached. For example, SDK "7" gives ANDROID_OLD
	 * and "8" gives ANDROID. The else pairs with the inner if, so a non-empty clientType skips
	 * both branches, and setClientType("") makes the next call derive it again.
	 */
	public final String getClientType()
	{
		if (clientType == null || clientType.equals(""))
			if (Integer.parseInt(android.os.Build.VERSION.SDK) < 8)
				clientType = "ANDROID_OLD";
			else
				clientType = "ANDROID";
		return clientType;
	}

	/**
	 * Every Loaded flag starts false, so the first getter call reads storage; that read overwrites
	 * the false values set here before they are ever returned.
	 */
	public AppSettings()
	{
		serverManager = new ServerManager();
		userCredentials = new UserCredentials();
		serverSettings = new ServerSettings();
		connectionHolder = new ConnectionHolder();
		groupLists = new GroupLists();
		channelList = new ChannelList();
		recordList = new RecordList();
		reservedSlot = new ReservedSlot();
		deviceName = "";
		notifyMsgEnabled = false;
		soundPlayEnabled = false;
		soundEffectPlayEnabled = false;
		vibrateEnabled = false;
		directPlayEnabled = false;
		privateModeEnabled = false;
		wakeupNotifyEnabled = false;
		notifyMsgLoaded = false;
		soundPlayLoaded = false;
		soundEffectPlayLoaded = false;
		wakeupNotifyLoaded = false;
		vibrateLoaded = false;
		directPlayLoaded = false;
		privateModeLoaded = false;
		authCode = "";
		clientType = "";
		defaultVolume = 5;
		maxVolume = 5;
		ready = false;
		rateLoaded = false;
		connected = false;
	}
}

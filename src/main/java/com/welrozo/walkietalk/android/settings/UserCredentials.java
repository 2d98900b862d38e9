/*
 * Holds the user id, password and session id in memory. The id and password getters fill their
 * StringBuilder from the "walkietalk" SharedPreferences keys "userID" and "userPWD" whenever the
 * buffer is null or empty. The setters replace the buffer in memory only and write nothing to
 * storage.
 */
package com.welrozo.walkietalk.android.settings;

import android.content.Context;

import com.welrozo.walkietalk.android.application.UCSApplication;

public final class UserCredentials
{

	private String sessionId;
	private String loadedUserId = "";
	private StringBuilder userIdBuffer;
	private StringBuilder passwordBuffer;

	public final String getUserId()
	{
		try {
			if (userIdBuffer == null || userIdBuffer.toString().equals(""))
			{
				String userId = "";
				userId = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE).getString("userID", "");
				userIdBuffer = new StringBuilder();
				userIdBuffer.append(userId);
			}
		} 
		catch (Exception exception) {}
		return userIdBuffer.toString();
	}

	public final void setUserId(String userId)
	{
		try
		{
			// Builds a fresh builder each time. Passing "" makes the next getUserId reload from
			// storage, and a null userId is appended as the text "null".
			userIdBuffer = new StringBuilder();
			userIdBuffer.append(userId);
		} 
		catch (Exception exception) {}
	}

	public final String getPassword()
	{
		try {
			if (passwordBuffer == null || passwordBuffer.toString().equals(""))
			{
				String password = "";
				password = UCSApplication.getInstance().getSharedPreferences("walkietalk", Context.MODE_PRIVATE).getString("userPWD", "");
				passwordBuffer = new StringBuilder();
				passwordBuffer.append(password);
			}
		} 
		catch (Exception exception) {}
		return passwordBuffer.toString();
	}

	public final void setPassword(String password)
	{
		try
		{
			// Same rules as setUserId: "" makes the next getPassword reload from storage.
			passwordBuffer = new StringBuilder();
			passwordBuffer.append(password);
		} 
		catch (Exception exception) {}
	}

	public UserCredentials()
	{
		sessionId = "";
		userIdBuffer = null;
		passwordBuffer = null;
	}

	public final String getLoadedUserId()
	{
		return loadedUserId;
	}

	public final String getSessionId()
	{
		return sessionId;
	}

	public final void setSessionId(String id)
	{
		sessionId = id;
	}
	
}

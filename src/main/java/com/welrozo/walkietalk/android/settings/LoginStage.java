/*
 * Enumerates the login stages; ServerManager starts each instance at cmLogin.
 */
package com.welrozo.walkietalk.android.settings;

public enum LoginStage
{
	cmLogin,
	cmRegistry,
	cmRegitryInfo,
	cmNone;

	private LoginStage()
	{
	}
}

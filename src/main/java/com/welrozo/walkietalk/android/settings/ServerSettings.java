/*
 * Holds a server name, host and path, each starting as an empty string.
 */
package com.welrozo.walkietalk.android.settings;

public final class ServerSettings
{

	private String serverName;
	private String serverHost;
	private String serverPath;

	public ServerSettings()
	{
		serverName = "";
		serverHost = "";
		serverPath = "";
	}
}

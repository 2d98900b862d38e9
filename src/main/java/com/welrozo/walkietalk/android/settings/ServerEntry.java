/*
 * Holds one server's name, host and port, plus a reference to the ServerManager that created it.
 */
package com.welrozo.walkietalk.android.settings;

public final class ServerEntry
{

	public String name;
	public String host;
	public int port;
	private ServerManager owner;

	public ServerEntry(ServerManager servermanager)
	{
		owner = servermanager;
		name = "";
		host = "";
		// The same value addServer passes as the fallback to NumberParser.parse.
		port = 15130;
	}
}

/*
 * Keeps the known servers in two lists: addServer sends names beginning with an underscore to a
 * hidden list and all other names to the selectable list. getServer looks in the hidden list
 * first, while buildServerUrl, pickRandomServer and clearServers use only the selectable list. It
 * also holds the current login stage, which starts at cmLogin, and markUpdated stamps the time and
 * sets loaded.
 */
package com.welrozo.walkietalk.android.settings;

import com.welrozo.walkietalk.android.country.NumberParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public final class ServerManager
{

	/**
	 * Static, so every instance shares one generator for pickRandomServer.
	 */
	private static Random random = new Random();
	private ArrayList servers;
	private ArrayList hiddenServers;
	public boolean ready;
	private String label;
	private LoginStage loginStage;
	private long lastUpdateTime;
	public boolean loaded;

	public ServerManager()
	{
		label = "";
		loginStage = LoginStage.cmLogin;
		servers = new ArrayList();
		hiddenServers = new ArrayList();
		lastUpdateTime = 0L;
		loaded = false;
		ready = false;
	}

	/**
	 * The host setting: with the system property walkietalk.host set, the code's two server
	 * addresses in address are pointed at that host; without it address is returned as it is.
	 */
	public static String resolveHost(String address)
	{
		String host = System.getProperty("walkietalk.host");
		return host == null ? address : address.replace("203.0.113.52", host).replace("203.0.113.10", host);
	}

	public final LoginStage getLoginStage()
	{
		return loginStage;
	}

	/**
	 * Returns the first hidden entry whose name equals name exactly, or null once the iterator
	 * runs out.
	 */
	public final ServerEntry findHiddenServer(String name)
	{
		Iterator iterator = hiddenServers.iterator();
		do
		{
			if (!iterator.hasNext())
				return null;
			ServerEntry serverEntry = (ServerEntry) iterator.next();
			if (serverEntry.name.equals(name))
				return serverEntry;
		} while (true);
	}

	/**
	 * Searches both lists by exact name; null means none matched.
	 */
	public final ServerEntry getServer(String name)
	{
		// addServer places each name by its leading underscore, so a name sits in only one list,
		// and checking the hidden list first never shadows a selectable entry.
		ServerEntry serverEntry = findHiddenServer(name);
		for (int i = 0; serverEntry == null && i < servers.size(); i++)
			if (((ServerEntry) servers.get(i)).name.equals(name))
				serverEntry = (ServerEntry) servers.get(i);
		return serverEntry;
	}

	public final void setLoginStage(LoginStage loginstage)
	{
		loginStage = loginstage;
	}

	public final void addServer(String name, String host, String port)
	{
		// name must be non-empty, because the substring(0, 1) check below throws
		// StringIndexOutOfBoundsException on "".
		ServerEntry serverEntry = new ServerEntry(this);
		serverEntry.name = name;
		serverEntry.host = host;
		serverEntry.port = NumberParser.parse(port, 15130);
		// Names starting with an underscore are kept apart from the selectable servers
		if (name.substring(0, 1).equals("_"))
			hiddenServers.add(serverEntry);
		else
			servers.add(serverEntry);
	}

	public final String buildServerUrl(String serverName, String dir, String fileName)
	{
		for (int i = 0; i < servers.size(); i++)
		{
			ServerEntry serverEntry = (ServerEntry) servers.get(i);
			if (serverEntry.name.equals(serverName))
			{
				dir = dir.replace("\\", "/");
				return (new StringBuilder()).append("http://").append(serverEntry.host).append("/").append(dir).append("/")
						.append(fileName).toString();
			}
		}

		return "";
	}

	public final void markUpdated()
	{
		lastUpdateTime = System.currentTimeMillis();
		loaded = true;
	}

	public final void clearServers()
	{
		servers.clear();
	}

	public final ServerEntry pickRandomServer()
	{
		ServerEntry serverEntry = null;
		if (servers.size() == 1)
			serverEntry = (ServerEntry) servers.get(0);
		if (servers.size() > 1)
		{
			// nextInt(size) picks an index from 0 to size - 1 uniformly; with an empty list
			// neither branch runs and null is returned.
			int i = random.nextInt(servers.size());
			serverEntry = (ServerEntry) servers.get(i);
		}
		return serverEntry;
	}
}

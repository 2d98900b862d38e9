// Stands in for android.net.http.AndroidHttpClient, gone from SDK 35: only the type and close() are used.
package android.net.http;

import org.apache.http.client.HttpClient;

/**
 * Abstract here, unlike Android's final class, which has newInstance.
 */
public abstract class AndroidHttpClient implements HttpClient
{
	public abstract void close();
}

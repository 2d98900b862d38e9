// Stands in for ksoap2's HttpTransportSE (org.ksoap2.transport): posts a SOAP 1.1 request over HTTP and reads the reply.
package org.ksoap2.transport;

import com.welrozo.walkietalk.android.settings.ServerManager;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpTransportSE
{
	private final String url;

	/** Debug flag; nothing is kept for debugging. */
	public boolean debug;

	public HttpTransportSE(String url)
	{
		this.url = url;
	}

	/**
	 * Sends envelope.bodyOut and sets envelope.bodyIn to the reply. A Fault, a status other than 200
	 * or a network error throws.
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception
	{
		byte[] request = envelope.toXml().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(ServerManager.resolveHost(url)).openConnection();
		try
		{
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();

			int status = connection.getResponseCode();
			// SOAP 1.1 servers send Faults with status 500, so these throw here as "HTTP 500" and
			// their faultstring is never parsed.
			if (status != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + status + " from " + url);
			InputStream in = connection.getInputStream();
			try
			{
				envelope.parseResponse(in);
			}
			finally
			{
				in.close();
			}
		}
		finally
		{
			connection.disconnect();
		}
	}
}

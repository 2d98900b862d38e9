/*
 * Downloads an image with a blocking HTTP GET and decodes it into a Bitmap. It returns null on a
 * non-200 status, a missing body or any exception. The URL goes through ServerManager.resolveHost
 * before the request, and the original URL appears only in the log message. The inner finally
 * closes the stream and consumes the entity, then the outer finally shuts the client down on every
 * path.
 */
package com.welrozo.walkietalk.android.country;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.welrozo.walkietalk.android.settings.ServerManager;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class BitmapDownloader
{

	public static Bitmap download(String url)
	{
		final HttpClient client = new DefaultHttpClient();
		final HttpGet getRequest = new HttpGet(ServerManager.resolveHost(url));

		try
		{
			HttpResponse response = client.execute(getRequest);

			final int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK)
			{

				Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);
				return null;
			}

			final HttpEntity entity = response.getEntity();
			if (entity != null)
			{
				InputStream inputStream = null;
				try
				{
					inputStream = entity.getContent();
					// The raw stream is wrapped in SkippingInputStreamCompat before decoding. If
					// decodeStream cannot decode the data, its null result is returned as is.
					return BitmapFactory.decodeStream(new SkippingInputStreamCompat(inputStream));
				}
				finally
				{
					if (inputStream != null)
					{
						inputStream.close();
					}
					entity.consumeContent();
				}
			}
		}
		catch (IOException e)
		{
			getRequest.abort();
		}
		catch (IllegalStateException e)
		{
			getRequest.abort();
		}
		catch (Exception e)
		{
			getRequest.abort();
		}
		finally
		{
			if ((client instanceof AndroidHttpClient))
			{
				((AndroidHttpClient) client).close();
			}
			else
			{
				client.getConnectionManager().shutdown();
			}
		}
		return null;
	}

}

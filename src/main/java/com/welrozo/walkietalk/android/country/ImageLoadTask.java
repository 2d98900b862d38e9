/*
 * Loads a remote image off the UI thread, scales it to 150x150 and puts it into an ImageView only
 * while that view still shows this task's placeholder. doInBackground passes the first argument to
 * downloadBitmap. onPostExecute then checks the view's current drawable: when it is an
 * AsyncPhotoDrawable owned by this task, the bitmap is cached in ImageLoader.cache under the URL
 * and set on the view. The view is held weakly, so a pending download does not keep a discarded
 * view alive.
 */
package com.welrozo.walkietalk.android.country;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.welrozo.walkietalk.android.settings.ServerManager;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ImageLoadTask extends AsyncTask
{
	private String cacheKey;
	private WeakReference imageViewRef;
	private int defaultImageId = 0;
	public String url;

	public ImageLoadTask(String argUrl, ImageView argImageView, int argDefaultImageId)
	{
		cacheKey = argUrl;
		url = argUrl;
		imageViewRef = new WeakReference(argImageView);
		defaultImageId = argDefaultImageId;

	}

	private static Bitmap downloadBitmap(String url)
	{
		Bitmap result = null;

		final HttpClient client = new DefaultHttpClient();
		final HttpGet getRequest = new HttpGet(ServerManager.resolveHost(url));

		try
		{
			HttpResponse response = client.execute(getRequest);

			final int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK)
			{

				Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);
				return result;
			}

			final HttpEntity entity = response.getEntity();
			InputStream inputStream = null;

			if (entity == null)
			{
				return result;
			}

			try
			{
				inputStream = entity.getContent();
				// read image from stream and resize
				result = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(new SkippingInputStream(inputStream)), 150, 150, true);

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
		catch (Exception e)
		{
			getRequest.abort();
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}

		return result;
	}

	protected final Object doInBackground(Object args[])
	{
		// The whole argument array is cast to String[], so the caller must pass a String[] as the
		// varargs array. Only element 0 is used.
		String downLoadURL = ((String[]) args)[0];

		return downloadBitmap(downLoadURL);
	}

	protected final void onPostExecute(Object argResult)
	{
		Bitmap result = (Bitmap) argResult;

		if (isCancelled())
		{
			result = null;
		}

		if (imageViewRef != null)
		{
			ImageView imageView = (ImageView) imageViewRef.get();
			ImageLoadTask photoTask = null;
			if (imageView != null)
			{
				Drawable drawable = imageView.getDrawable();
				if (drawable instanceof AsyncPhotoDrawable)
				{
					photoTask = ((AsyncPhotoDrawable) drawable).getTask();
				}
			}

			// The check fails when the view is now bound to another task, or when it was collected
			// and photoTask stayed null. In either case the result is dropped without being
			// cached.
			if (this == photoTask)
			{
				//set image to cache
				ImageLoader.cache.put (cacheKey, result);
				
				//set bitmap
				imageView.setImageBitmap(result);
			}			
		}		
	}

}

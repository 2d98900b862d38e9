/*
 * Shows images in ImageViews from a static URL-keyed bitmap cache, or else starts an ImageLoadTask
 * for the URL. The view gets an AsyncPhotoDrawable pointing at that task, so a later request for
 * the same URL on the same view is skipped while the task runs, and a request for a different URL
 * cancels it.
 */
package com.welrozo.walkietalk.android.country;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.HashMap;

public final class ImageLoader {
	public static HashMap cache = new HashMap();
	
	public static void removeCached(String url) {
		if (cache.get(url) != null) {
			cache.remove(url);
		}
	}

	public static void display(String url, ImageView imageView, int defaultImageId) {
		Bitmap cached = (Bitmap) ImageLoader.cache
				.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
		} else {
			boolean needsLoad = true;
			Drawable drawable;
			ImageLoadTask task;
			if (imageView != null
					&& (drawable = imageView.getDrawable()) instanceof AsyncPhotoDrawable) {
				task = ((AsyncPhotoDrawable) drawable).getTask();
			} else {
				task = null;
			}

			if (task != null) {
				String taskUrl = task.url;
				if (taskUrl != null && taskUrl.equals(url)) {
					needsLoad = false;
				} else {
					task.cancel(true);
				}
			}

			if (needsLoad) {
				// Once more than 50 bitmaps are held, the whole cache is emptied rather than
				// trimmed.
				if (ImageLoader.cache.size() > 50) {
					ImageLoader.cache.clear();
				}

				ImageLoadTask newTask = new ImageLoadTask(url, imageView, defaultImageId);
				imageView.setImageDrawable(new AsyncPhotoDrawable(newTask));
				newTask.execute(new String[] { url });
			}
		}
	}
}

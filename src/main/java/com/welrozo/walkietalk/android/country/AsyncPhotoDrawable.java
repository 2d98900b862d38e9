/*
 * Transparent placeholder that ImageLoader sets on an ImageView while an ImageLoadTask runs,
 * holding the task only weakly; getTask returns null once the task has been collected.
 */
package com.welrozo.walkietalk.android.country;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

final class AsyncPhotoDrawable extends ColorDrawable {
   private final WeakReference taskRef;

   public AsyncPhotoDrawable(ImageLoadTask task) {
      super(Color.TRANSPARENT);
      this.taskRef = new WeakReference(task);
   }

   public final ImageLoadTask getTask() {
      return (ImageLoadTask)this.taskRef.get();
   }
}

/*
 * Wraps a PopupWindow tied to an anchor view and applies the focus and touch behaviour chosen at
 * construction. The caller sets a content view, and subclasses call preShow before showing;
 * preShow throws if no content view was set. A touch interceptor dismisses the window on touches
 * outside it. dismiss() also sets the public dismissed flag, which the interceptor path leaves
 * unchanged.
 */
package com.welrozo.walkietalk.android.country;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupHelper
{
	protected final View anchorView;
	protected final PopupWindow popupWindow;
	private View contentView;
	private Drawable backgroundDrawable = null;
	/**
	 * When true, preShow makes the window both focusable and outside-touchable; when false, both
	 * are turned off.
	 */
	private boolean focusable = false;
	private WindowManager windowManager;
	public boolean dismissed = false;

	public PopupHelper(View argAnchor, boolean argFocusable)
	{
		anchorView = argAnchor;
		focusable = argFocusable;
		dismissed = false;
		// The window is created from the anchor's context, so the anchor must be non-null at
		// construction.
		popupWindow = new PopupWindow(anchorView.getContext());
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));
		windowManager = (WindowManager) anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Set content view.
	 * 
	 * @param argView
	 *        a view.
	 */
	public final void setContentView(View argView)
	{
		contentView = argView;
		popupWindow.setContentView(contentView);
	}

	/**
	 * Set listener on window dismissed.
	 * 
	 * @param listener
	 */
	public final void setOnDismissListener(PopupWindow.OnDismissListener listener)
	{
		popupWindow.setOnDismissListener(listener);
	}

	/**
	 * Applies background, size, touch and focus settings before the popup is shown.
	 */
	protected final void preShow()
	{
		if (contentView == null)
		{
			throw new IllegalStateException("IllegalStateException preShow.");
		}

		if (backgroundDrawable == null)
		{
			// With no background given, an empty BitmapDrawable is set so the window always has
			// one.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		else
		{
			popupWindow.setBackgroundDrawable(backgroundDrawable);
		}

		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);

		if (!focusable)
		{
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(false);
		}
		else
		{
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}
		popupWindow.setContentView(contentView);
	}

	/**
	 * Marks the popup as dismissed and closes it.
	 */
	public final void dismiss()
	{
		dismissed = true;
		popupWindow.dismiss();
	}
}

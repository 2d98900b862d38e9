/*
 * Builds a popup that shows a user's photo, name and status message, with close and block buttons,
 * and shows it full-width at the bottom of the screen. The constructor inflates the layout, hands
 * it to the PopupHelper base, fills the views and binds listeners that receive this popup. show
 * must be called afterwards to display it.
 */
package com.welrozo.walkietalk.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.country.ImageLoader;
import com.welrozo.walkietalk.android.country.PopupHelper;

public final class ProfilePopup extends PopupHelper {

	private static String NEWLINE = "\n";
	static String TAB = "\t";
	private ViewMain viewMain = null;
	private ImageView photoView = null;
	private ImageButton closeButton = null;
	private TextView nameView = null;
	private TextView statusView = null;
	
	private final Context context;
	private final View contentView;
	private final LayoutInflater inflater;
	private ViewGroup container;
	
	String userId = "";
	String userName = "";		
	PopupHelper popupBase = null;

	public ProfilePopup(final View anchor, final ViewMain viewMain, final String userId, final String userName, final String statusMsg) {
		super(anchor, true);
		
		// popupBase refers to this same object, typed as the PopupHelper base.
		this.popupBase = this;
		this.viewMain = viewMain;
		context = anchor.getContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = (ViewGroup) inflater.inflate(R.layout.popview_profile, null);
		super.setContentView(contentView);
		container = (ViewGroup)contentView.findViewById(R.id.ViewBaseProfile);
		this.userId = userId;
		this.userName = userName;
		photoView = (ImageView) contentView.findViewById(R.id.imageViewUserPhoto);
		closeButton = (ImageButton) contentView.findViewById(R.id.imageButtonCloseProfile);
		closeButton.setOnClickListener(new ProfileCloseClickListener(this)); 
		nameView = (TextView) contentView.findViewById(R.id.textViewUserNameProfile);		
		nameView.setText(userName);
		// The photo address is built by appending userId and ".jpg" to a fixed path.
		// img_profile_def2 is passed to ImageLoader as the default drawable.
		ImageLoader.display("http://203.0.113.10/usrphoto/" + userId + ".jpg", photoView, R.drawable.img_profile_def2);
		statusView = (TextView) contentView.findViewById(R.id.textViewUserStatus);
		statusView.setText(statusMsg);
		
		ImageButton block = (ImageButton) contentView.findViewById(R.id.imageButtonBolckUser);
		block.setOnClickListener(new BlockUserClickListener(this)); 
		
		
	}

	/**
	 * Shows the popup at the bottom of the screen.
	 */
	public final void show() {
		// preShow from the PopupHelper base runs before any sizing or placement here.
		preShow();

		int[] location = new int[2];

		anchorView.getLocationOnScreen(location);

		popupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
	
		contentView.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));	
		// The -1 and -2 passed here are the same values that FILL_PARENT and WRAP_CONTENT stand
		// for, given as measure specs.
		contentView.measure(-1, -2);
		
		// Gravity.BOTTOM with zero offsets puts the popup at the bottom edge of the screen,
		// wherever the anchor sits. The anchor is the parent view passed to showAtLocation.
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
	}	
	
}

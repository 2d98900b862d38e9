/*
 * A dialog handler built on a ViewMainHandler: it marks the session logged out, restarts the
 * application, finishes the handler's ViewMain and closes the dialog.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.welrozo.walkietalk.android.application.UCSApplication;

final class WrongPasswordLogoutListener implements DialogInterface.OnClickListener {
	private ViewMainHandler holder = null;
	WrongPasswordLogoutListener(ViewMainHandler holder) {this.holder = holder;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		holder.mainView.app.getSession().loggedOut = true;
		holder.mainView.app.restart();
		holder.mainView.finish();
		dialog.dismiss();
        // If the current view is still exactly a ViewMain after that, the app is restarted again
        // and the registration screen is started in its place.
        UCSView view = UCSView.getCurrentView();
        if (view.getClass() == ViewMain.class) {
        	UCSApplication.getInstance().restart();
        	Intent intent = new Intent(view, ViewRegister.class);
        	view.startActivity(intent);
        	view.finish();
        }
	}
}

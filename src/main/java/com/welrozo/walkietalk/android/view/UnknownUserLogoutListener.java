/*
 * Dialog button that restarts the application and closes the dialog. When the front screen is
 * exactly ViewMain, it also marks the session logged out, restarts again, finishes the handler's
 * main view and opens the registration screen.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.welrozo.walkietalk.android.application.UCSApplication;

final class UnknownUserLogoutListener implements DialogInterface.OnClickListener {
	private ViewMainHandler holder = null;
	UnknownUserLogoutListener(ViewMainHandler holder) {this.holder = holder;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        holder.mainView.app.restart();
        dialog.dismiss();
        UCSView view = UCSView.getCurrentView();
        if (view.getClass() == ViewMain.class) {
        	holder.mainView.app.getSession().loggedOut = true;
        	UCSApplication.getInstance().restart();
        	// Both the handler's main view and the current front view are finished, which also
        	// covers the case where they are different ViewMain instances.
        	holder.mainView.finish();
        	Intent intent = new Intent(view, ViewRegister.class);
        	view.startActivity(intent);
        	view.finish();
        }
	}
}

/*
 * Click handler that closes its view_config_receive activity by calling finish, with no other
 * effect.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

final class ConfigCancelClickListener implements View.OnClickListener {
	private view_config_receive activity = null;
	ConfigCancelClickListener(view_config_receive activity) {this.activity = activity;}
	
	@Override
	public void onClick(View v) {activity.finish();}
}

/*
 * Click handler that keeps the CountryListAdapter it was built with, but does nothing when
 * clicked.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

final class ButtonHolderClickListener implements View.OnClickListener {
	private CountryListAdapter holder = null;
	ButtonHolderClickListener(CountryListAdapter holder) {this.holder = holder;}
	
	@Override
	public void onClick(View v) {
	}
}

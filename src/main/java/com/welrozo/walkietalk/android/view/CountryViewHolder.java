/*
 * Holds one country list row's root view and finds its name text, code text and checkbox lazily,
 * each on first request. Each found view is cached, so later calls skip findViewById.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welrozo.walkietalk.R;

public final class CountryViewHolder {

	View root;
	private TextView countryName = null;	
	public TextView countryLabel = null;
	private TextView countryCode = null;
	private CheckBox checkBox = null;
	private int state = 0;

	/**
	 * CountryViewHolder
	 * 
	 * @param root
	 */
	public CountryViewHolder(final View root) {
		// 객체 ...
		this.root = root;
	}

	/**
	 * getCountryName
	 * 
	 * @return TextView
	 */
	public final TextView getCountryName() {
		// The lookup runs only while the cached field is still null. If the layout lacks the id,
		// findViewById returns null, and the lookup then repeats on every call.
		if (countryName == null) {
			countryName = (TextView) root.findViewById(R.id.textViewContryName);
		}

		return countryName;
	} // end getCountryName

	
	
	/**
	 * getCountryCode
	 * 
	 * @return TextView
	 */
	public final TextView getCountryCode() {
		if (countryCode == null) {
			countryCode = (TextView) root.findViewById(R.id.textViewContryCode);
		}

		return countryCode;
	} // end getCountryCode

	/**
	 * getCheckBox
	 * 
	 * @return CheckBox
	 */
	public final CheckBox getCheckBox() {
		if (checkBox == null) {
			checkBox = (CheckBox) root.findViewById(R.id.checkBoxChecked);
		}

		return checkBox;
	} // end getCheckBox

	
}

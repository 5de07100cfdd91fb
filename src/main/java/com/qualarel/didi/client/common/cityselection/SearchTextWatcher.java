/*
 * Filters the activity's lists as the search text changes; only onTextChanged does any work.
 */
package com.qualarel.didi.client.common.cityselection;

import android.text.Editable;
import android.view.View;

class SearchTextWatcher implements android.text.TextWatcher {
	final CitySelectList activity;
	
	SearchTextWatcher(CitySelectList citylist) {
		super();
		this.activity = citylist;
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	/**
	 * A single uppercase letter is lowercased first, e.g. 'B' (66) becomes 66-65+97 = 98, 'b'.
	 */
	public void onTextChanged(CharSequence name, int start, int before, int count) {
		// A single character calls filterCountries when cityList is visible or stateList is gone,
		// and filterCities otherwise; longer or empty text checks only cityList visibility. For
		// example, with cityList hidden and stateList gone, "b" goes to filterCountries but "bj"
		// goes to filterCities.
		if (name.length() == 1) {
			char c = name.charAt(0);
			if (c >= 'A' && c <= 'Z') {
				// 大写字母转为小写
				char c1 = (char) ((c - 65) + 97);
				if (activity.cityList.getVisibility() == View.VISIBLE
						|| activity.stateList.getVisibility() == View.GONE) {
					activity.filterCountries(String.valueOf(c1));
				} else {
					activity.filterCities(String.valueOf(c1));
				}
			} else {
				if (activity.cityList.getVisibility() == View.VISIBLE
						|| activity.stateList.getVisibility() == View.GONE) {
					activity.filterCountries(name.toString());
				} else {
					activity.filterCities(name.toString());
				}
			}
		} else if (activity.cityList.getVisibility() == View.VISIBLE) {
			activity.filterCountries(name.toString());
		} else {
			activity.filterCities(name.toString());
		}
	}

	public void afterTextChanged(Editable editable) {
	}
}

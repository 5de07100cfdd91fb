package com.qualarel.didi.client.common.cityselection;

import android.text.Editable;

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
	 * Visibility 0 means VISIBLE and 8 means GONE.
	 */
	public void onTextChanged(CharSequence name, int start, int before, int count) {
		if (name.length() == 1) {
			char c = name.charAt(0);
			if (c >= 'A' && c <= 'Z') {
				// 大写字母转为小写
				char c1 = (char) ((c - 65) + 97);
				if (activity.cityList.getVisibility() == 0
						|| activity.stateList.getVisibility() == 8) {
					activity.filterCountries(String.valueOf(c1));
				} else {
					activity.filterCities(String.valueOf(c1));
				}
			} else {
				if (activity.cityList.getVisibility() == 0
						|| activity.stateList.getVisibility() == 8) {
					activity.filterCountries(name.toString());
				} else {
					activity.filterCities(name.toString());
				}
			}
		} else if (activity.cityList.getVisibility() == 0) {
			activity.filterCountries(name.toString());
		} else {
			activity.filterCities(name.toString());
		}
	}

	public void afterTextChanged(Editable editable) {
	}
}

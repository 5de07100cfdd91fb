/*
 * Re-filters CitySelectListNew's city list on every edit of the search field; only onTextChanged
 * does any work.
 */
package com.qualarel.didi.client.common.cityselection;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 过滤城市.
 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
 */
class CitySearchTextWatcher implements TextWatcher {

    final CitySelectListNew activity;

    CitySearchTextWatcher(CitySelectListNew activity){
        this.activity=activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Passes the full current text lower-cased, so the filter sees a case-folded query each
        // time, e.g. "BeiJ" arrives as "beij".
        activity.filterCities(String.valueOf(s).toString().toLowerCase());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

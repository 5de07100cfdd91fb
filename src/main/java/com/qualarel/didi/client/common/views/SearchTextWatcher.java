/*
 * Reacts to every edit of the search text. Non-blank text starts a search with
 * fragment.initialize. Blank or whitespace-only text clears the shared poiList and switches to
 * list 0. The before and after callbacks do nothing.
 */
package com.qualarel.didi.client.common.views;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final BDMapFragment fragment;

	SearchTextWatcher(BDMapFragment f) {
		fragment = f;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before,
			int count) {
		if (text.toString().trim().length() > 0) {
			fragment.initialize();
		} else {
			if (null != BDMapFragment.poiList) {
				BDMapFragment.poiList.clear();
			}
			BDMapFragment.switchList(0);
		}
	}

}

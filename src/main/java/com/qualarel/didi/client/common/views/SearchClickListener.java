/*
 * On click, starts a search with fragment.initialize only when the city box holds non-blank text;
 * blank input is ignored.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final BDMapFragment fragment;

	SearchClickListener(BDMapFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View view) {
		if (BDMapFragment.cityEditText.getText().toString().trim().length() > 0) {
			fragment.initialize();
		}
	}
}

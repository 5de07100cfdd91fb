/*
 * Click handler on the fragment's locate button; each tap reruns BaiduMapFragment.initialize to
 * request a new location fix.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class LocateClickListener implements View.OnClickListener {
	final BaiduMapFragment fragment;
	LocateClickListener(BaiduMapFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.initialize();
	}


}

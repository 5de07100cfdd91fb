/*
 * On click, shows the locating progress text through BDMapFragment.showProgress, then starts
 * locating with locateMe(false).
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

import com.qualarel.didi.client.R;

/**
 * 显示定位提示并定位
 * 
 */
class LocateClickListener2 implements View.OnClickListener {
	final BDMapFragment fragment;

	LocateClickListener2(BDMapFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View view) {
		BDMapFragment.showProgress(fragment.getString(R.string.locate_ing), false);
		fragment.locateMe(false);
	}
}

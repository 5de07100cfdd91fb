/*
 * On click, clears isFirstLocate so the map change that follows is not geocoded, then zooms the
 * map view in through MapHelper.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

import com.qualarel.didi.client.common.utils.MapHelper;

class RecenterClickListener implements View.OnClickListener {
	final BDMapFragment fragment;

	RecenterClickListener(BDMapFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View view) {
		fragment.isFirstLocate = false;
		MapHelper.zoomIn(fragment.mapView);
	}
}

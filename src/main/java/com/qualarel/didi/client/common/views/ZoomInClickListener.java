/*
 * Click handler that BaiduMapFragment.initData attaches to overlayView; each tap calls the
 * fragment's showMapView.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
	final BaiduMapFragment fragment;
	ZoomInClickListener(BaiduMapFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		fragment.showMapView();
	}
}

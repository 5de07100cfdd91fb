/*
 * Click handler that BaiduMapFragment.initData attaches to bottomView; each tap calls the
 * fragment's hideMapView.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener{
	final BaiduMapFragment fragment;
	ZoomOutClickListener(BaiduMapFragment fragment) {
		this.fragment = fragment;

	}
	@Override
	public void onClick(View view) {
		fragment.hideMapView();
	}
}

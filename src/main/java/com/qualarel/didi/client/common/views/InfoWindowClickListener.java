/*
 * Click listener that BaiduMapFragment.showInfoBubble attaches to the address bubble it places
 * over a tapped marker.
 */
package com.qualarel.didi.client.common.views;

import com.baidu.mapapi.map.InfoWindow;

class InfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
	final BaiduMapFragment fragment;

	InfoWindowClickListener(BaiduMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onInfoWindowClick() {

	}
}

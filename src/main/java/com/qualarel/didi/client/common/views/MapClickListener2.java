/*
 * Map tap listener whose only action is to hide the soft keyboard for the fragment's activity.
 * Returning false from onMapPoiClick leaves POI taps unhandled here.
 */
package com.qualarel.didi.client.common.views;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener2 implements BaiduMap.OnMapClickListener {
	final BDMapFragment fragment;

	MapClickListener2(BDMapFragment f) {
		fragment = f;
	}

	@Override
	public void onMapClick(LatLng point) {
		BDMapFragment.hideKeyboard(BDMapFragment.activity);
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		return false;
	}
}

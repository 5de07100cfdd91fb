/*
 * Handles taps on a BaiduMapFragment's map. A tap on open map hides any shown info bubble, such as
 * the address label from a marker tap.
 */
package com.qualarel.didi.client.common.views;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

//地图点击监听
class MapClickListener implements BaiduMap.OnMapClickListener {
	final BaiduMapFragment fragment;

	MapClickListener(BaiduMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {

		// Returns false for point-of-interest taps, which are left unhandled here.
		return false;
	}

	/**
	 * 地图单击事件回调函数
	 *
	 * @param point 点击的地理坐标
	 */
	@Override
	public void onMapClick(LatLng point) {
		//隐藏弹框
		fragment.baiduMap.hideInfoWindow();

	}
}

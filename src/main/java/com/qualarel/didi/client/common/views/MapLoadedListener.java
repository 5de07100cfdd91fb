/*
 * Once the map reports it has loaded, moves its scale control to x 32 and 80 pixels above the map
 * view's bottom edge. For example, a height of 1000 places it at (32, 920).
 */
package com.qualarel.didi.client.common.views;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.qualarel.didi.client.common.logging.Logger;

//地图加载完成监听
class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {
	final BaiduMapFragment fragment;

	MapLoadedListener(BaiduMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMapLoaded() {
		Logger.logDebug("map","mMapView的高" + fragment.mapView.getHeight());
//调整比例尺控件的位置

		fragment.mapView.setScaleControlPosition(new Point(32, fragment.mapView.getHeight() - 80));


	}
}

/*
 * Acts only when a map pan or zoom finishes. If isFirstLocate is true, it reverse-geocodes the new
 * centre and shows the loading indicator; otherwise it skips that one change and sets the flag
 * back to true.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;

class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
	final BDMapFragment fragment;

	MapStatusListener(BDMapFragment f) {
		fragment = f;
	}

	/**
	 * 地图状态改变开始时的位置
	 */
	@Override
	public void onMapStatusChangeStart(MapStatus status) {

	}

	/**
	 * 地图状态改变中时的位置
	 */
	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	/**
	 * 地图状态改变结束时的位置
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// The click listeners set isFirstLocate to false before moving the map, so the move they
		// cause is not geocoded but the next finished change is.
		if (fragment.isFirstLocate == true) {
			LatLng target = new LatLng(status.target.latitude,
					status.target.longitude);
			fragment.searchAddress(target, null, true);
			// Message 1 is sent only while loadingView is hidden, so rapid successive changes do
			// not restart the animation and timeout.
			if (null != BDMapFragment.loadingView
					&& BDMapFragment.loadingView.getVisibility() == View.GONE) {
				// 在定位时显示progressbar
				BDMapFragment.handler.sendEmptyMessageDelayed(1, 0L);
			}
		} else {
			fragment.isFirstLocate = true;
		}
	}
}

/*
 * Background thread that replaces the owner's markers with one marker per AroundMerchantBean in
 * the list. It raises markersLoading and clears the map, then adds each marker with its bean
 * attached as extra info under the key "bean". Each marker is recorded in markerIdMap under the
 * merchant's mid, and the flag is lowered after the loop. If baiduMap is null nothing runs and the
 * flag is left untouched.
 */
package com.qualarel.didi.client.common.views;

import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.AroundMerchantBean;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.NumberUtil;

import java.util.HashMap;
import java.util.List;

class MarkerAddThread extends Thread {

	final BaseMapFragment owner;
	final List markers;

	MarkerAddThread(BaseMapFragment o, List m) {
		owner = o;
		markers = m;
	}

	@Override
	public void run() {
		if (owner.baiduMap != null) {
			owner.markersLoading = true;
			owner.clearMap();
			// Both icon descriptors are created once per batch and shared by every marker in it.
			BitmapDescriptor dotDescriptor = BitmapDescriptorFactory
					.fromResource(R.drawable.map_point);
			BitmapDescriptor moreDescriptor = BitmapDescriptorFactory
					.fromResource(R.drawable.map_moredot);
			// 遍历列表对象，将每个点加入到地图上
			for (int i = 0; i < markers.size(); i++) {
				// Every element must be an AroundMerchantBean, or this cast throws.
				AroundMerchantBean marker = (AroundMerchantBean) markers.get(i);
				LatLng pedu = new LatLng(NumberUtil.parseDouble(marker.getLat()),
						NumberUtil.parseDouble(marker.getLon()));// 位置坐标
				MarkerOptions markerOptions = null;// Marker参数设置
				// A tenIn of exactly "1" selects the single-point icon; any other value, null
				// included, selects the more-dots icon. Both use z-index 7.
				if ("1".equals(marker.getTenIn())) {
					markerOptions = new MarkerOptions().icon(dotDescriptor)
							.position(pedu).zIndex(7);
				} else {
					markerOptions = new MarkerOptions().icon(moreDescriptor)
							.position(pedu).zIndex(7);
				}
				// 在地图上添加Marker，并显示
				Marker markerObj = (Marker) owner.baiduMap.addOverlay(markerOptions);
				// 将数据放入Marker中
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", marker);
				markerObj.setExtraInfo(bundle);
				// 保存id和Marker的对应关系
				if (owner.markerIdMap == null) {
					owner.markerIdMap = new HashMap<String, Marker>();
				}
				// A repeated mid overwrites the earlier entry, leaving the earlier marker on the
				// map but outside the registry, so clearMap does not remove it.
				owner.markerIdMap.put(marker.getMid(), markerObj);
			}
			Logger.logDebug("map", "markerIdMap="
					+ (owner.markerIdMap == null ? 0 : owner.markerIdMap.size()));
			owner.markersLoading = false;
		}
	}

}

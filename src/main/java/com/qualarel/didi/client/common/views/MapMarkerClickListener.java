/*
 * Shows an address bubble when a tapped map marker carries a DemandLocationBaiDuMap.MapLocation in
 * its extra info under the key "bean".
 */
package com.qualarel.didi.client.common.views;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.qualarel.didi.client.appmode.carlife.demand.DemandLocationBaiDuMap;
import com.qualarel.didi.client.common.logging.Logger;

import java.io.Serializable;

class MapMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final BaiduMapFragment fragment;

	MapMarkerClickListener(BaiduMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Logger.logDebug("TAG","arg0:"+marker);

		// A marker with no extra info, or with some other object under "bean", is ignored.
		if (marker != null && marker.getExtraInfo() != null) {
			Serializable mapLocation = marker.getExtraInfo().getSerializable(
					"bean");
			if (mapLocation instanceof DemandLocationBaiDuMap.MapLocation
					) {
				Logger.logDebug("devuser","----"+mapLocation.toString());
				fragment.showInfoBubble(
						((DemandLocationBaiDuMap.MapLocation) mapLocation).latLng,
						((DemandLocationBaiDuMap.MapLocation) mapLocation).address);
			}
		}
		// Returns false in every case, so the click is not marked as consumed.
		return false;
	}

}

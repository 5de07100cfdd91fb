/*
 * Receives the results of the location request that BaiduMapFragment.initialize starts. A fix
 * clears the map, recenters it on the reported coordinates and adds a current-position marker
 * there. The last-known-location callback only shows a network timeout toast, and POI results are
 * received without any action.
 */
package com.qualarel.didi.client.common.views;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.MapHelper;

class LocateCallback implements MapHelper.LocationCallback {

	final BaiduMapFragment fragment;
	LocateCallback(BaiduMapFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onLocation(LocationBean lastKnownLocation) {
		Logger.logDebug("map", "onLocateSucceed" + lastKnownLocation);
		Logger.logDebug("map","");
		fragment.clearMap();
		fragment.moveMapTo(
				new LatLng(lastKnownLocation.latitude.doubleValue(),
						lastKnownLocation.longitude.doubleValue()));

		// The coordinates are passed as strings built from the toString of the latitude and
		// longitude objects, matching the values used for the move above.
		fragment.addMarkerWithId(lastKnownLocation.latitude + "",
				lastKnownLocation.longitude + "",
				R.drawable.current_point, 8, null, "");
	}

	@Override
	public void onLastKnownLocation(LocationBean lastKnownLocation) {
		Logger.logDebug("map", "onLocateFiled");
		Toast.makeText(fragment.getActivity(),
				fragment.getString(R.string.network_time_out), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPoi(BDLocation lastKnownLocation) {

	}
}

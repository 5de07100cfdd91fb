/*
 * Handles a location fix for the map fragment: closes the shared progress dialog, stores a clone
 * of the fix as the selected point, and marks that point on the map.
 */
package com.qualarel.didi.client.common.views;

import com.baidu.location.BDLocation;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.utils.MapHelper;

class MapLocationCallback implements MapHelper.LocationCallback {

	final BDMapFragment fragment;
	final boolean enableLocate;

	MapLocationCallback(BDMapFragment fragment, boolean enableLocate) {
		this.fragment = fragment;
		this.enableLocate = enableLocate;
	}

	@Override
	public void onLocation(LocationBean cachedLocation) {
		if (BDMapFragment.progressDialog != null
				&& BDMapFragment.progressDialog.isShowing()) {
			BDMapFragment.progressDialog.dismiss();
		}
		BDMapFragment.selectedPoi = (LocationBean) cachedLocation.clone();
		// With locating enabled, the city field is re-enabled and any old marker stays; otherwise
		// the previous marker is removed, or the whole map is cleared if no marker is recorded.
		if (enableLocate) {

			BDMapFragment.cityEditText.setEnabled(true);
		} else {
			if (fragment.marker != null) {
				fragment.marker.remove();
			} else {
				fragment.baiduMap.clear();
			}
		}
		fragment.marker = MapHelper.addMarker(
				BDMapFragment.selectedPoi.getLatitude(),
				BDMapFragment.selectedPoi.getLongitude(),
				R.drawable.current_point, fragment.baiduMap, 0, true);
	}

	@Override
	public void onLastKnownLocation(LocationBean cachedLocation) {

	}

	@Override
	public void onPoi(BDLocation poiLocation) {

	}

}

/*
 * Handles reverse-geocoding results for BDMapFragment. It stores a clone of the found location as
 * the shared selectedPoi and shows either its full address (when locating) or its place name. It
 * then refills the fragment's pendingList from the nearby results and displays that list.
 */
package com.qualarel.didi.client.common.views;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.utils.MapHelper;

import java.util.ArrayList;
import java.util.List;

class GeocodeCallback implements MapHelper.ReverseGeoCallback {
	final BDMapFragment fragment;

	final boolean isLocating;

	GeocodeCallback(BDMapFragment f, boolean b) {
		fragment = f;
		isLocating = b;
	}

	@Override
	public void onResult(String keyword, LocationBean bean,
			List beanList) {
		BDMapFragment.selectedPoi = (LocationBean) bean.clone();

		if (isLocating) { // 设置详细地址
			fragment.locationText.setText(bean.getAddStr());
		} else {
			fragment.locationText.setText(bean.getLocName());
		}

		if (fragment.pendingList == null) {
			fragment.pendingList = new ArrayList<LocationBean>();
		}
		// The list is cleared even when beanList is null. A result with no nearby places therefore
		// shows an empty list plus a failure tip.
		fragment.pendingList.clear();
		if (beanList != null) {
			fragment.pendingList.addAll(beanList);
		} else {
			BDMapFragment.showSearchTip(ClientApplication.getInstance().getString(
					R.string.map_locate_none_poi), ToastUtil.ToastStyle.LOAD_FAILURE);
		}
		fragment.showPoiList(fragment.pendingList, -1);
	}

	@Override
	public void onFailure() {
		// Only a tip is shown; the location text and the pending list are left as they were.
		BDMapFragment.showSearchTip(fragment.getString(R.string.not_found_result),
				ToastUtil.ToastStyle.LOAD_FAILURE);
	}
}

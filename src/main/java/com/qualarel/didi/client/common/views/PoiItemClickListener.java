/*
 * Handles a tap on a search-result row. It shows the chosen place's name, hides the keyboard,
 * animates the map to the place and runs an address search for it. It then empties the shared
 * result list and switches back to list 0.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.common.utils.MapHelper;

/**
 * listview的Item点击事件的处理
 * 
 */
class PoiItemClickListener implements AdapterView.OnItemClickListener {
	final BDMapFragment fragment;

	PoiItemClickListener(BDMapFragment f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LatLng center = new LatLng(BDMapFragment.poiList.get(position).getLatitude(),
				BDMapFragment.poiList.get(position).getLongitude());
		fragment.locationText.setText(BDMapFragment.poiList.get(position).getLocName());

		BDMapFragment.hideKeyboard(BDMapFragment.activity);
		// Clearing the flag before the animation stops MapStatusListener from geocoding the centre
		// again when the move finishes.
		fragment.isFirstLocate = false;
		MapHelper.animateToLatLng(center, fragment.baiduMap);
		fragment.searchAddress(center, BDMapFragment.poiList.get(position).getLocName(),
				false);
		// All reads of poiList at this position happen above, before the list is emptied.
		BDMapFragment.poiList.clear();
		BDMapFragment.switchList(0);
	}
}

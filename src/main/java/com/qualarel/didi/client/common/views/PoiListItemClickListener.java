package com.qualarel.didi.client.common.views;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * 附近地点列表的点击：选中的地点写入selectedPoi，显示其名称并在列表中标出
 */
class PoiListItemClickListener implements AdapterView.OnItemClickListener {
	final BDMapFragment fragment;

	PoiListItemClickListener(BDMapFragment f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PoiInfo info = (PoiInfo) fragment.pendingList.get(position);
		BDMapFragment.selectedPoi.setLocName(info.name);
		BDMapFragment.selectedPoi.setAddStr(info.address);
		if (info.location != null) {
			BDMapFragment.selectedPoi.setLatitude(info.location.latitude);
			BDMapFragment.selectedPoi.setLongitude(info.location.longitude);
		}
		fragment.locationText.setText(info.name);
		fragment.showPoiList(fragment.pendingList, position);
	}
}

package com.qualarel.didi.client.common.views;

import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.common.LocationBean;

/**
 * 附近地点列表的点击：选中该地点，显示其名称并在列表中标出
 */
class PoiListItemClickListener implements AdapterView.OnItemClickListener {
	final BDMapFragment fragment;

	PoiListItemClickListener(BDMapFragment f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LocationBean bean = fragment.pendingList.get(position);
		BDMapFragment.selectedPoi = (LocationBean) bean.clone();
		fragment.locationText.setText(bean.getLocName());
		fragment.showPoiList(fragment.pendingList, position);
	}
}

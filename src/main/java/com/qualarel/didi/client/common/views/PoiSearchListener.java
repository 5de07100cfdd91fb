/*
 * Receives city POI search results and failures for BDMapFragment, keeps the shared poiList in
 * step with them, and redraws it with showCityPoiList.
 */
package com.qualarel.didi.client.common.views;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.utils.MapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * POI搜索结果：有输入时显示结果列表，失败时提示并清空列表
 * 
 */
class PoiSearchListener implements MapHelper.PoiSearchCallback {
	final BDMapFragment fragment;

	PoiSearchListener(BDMapFragment f) {
		fragment = f;
	}

	@Override
	public void onResult(List<LocationBean> results) {
		// Results are discarded if the search box is blank by the time they arrive, so they do not
		// refill the list that SearchTextWatcher clears on empty text.
		if (BDMapFragment.cityEditText.getText().toString().trim().length() > 0) {
			if (null == BDMapFragment.poiList) {
				BDMapFragment.poiList = new ArrayList<LocationBean>();
			}
			BDMapFragment.poiList.clear();
			// results must not be null; ArrayList.addAll throws on a null collection.
			BDMapFragment.poiList.addAll(results);
			fragment.showCityPoiList();
		}
	}

	@Override
	public void onFailure() {
		BDMapFragment.showSearchTip(fragment.getString(R.string.not_found_result),
				ToastUtil.ToastStyle.LOAD_FAILURE);
		//当获取结果失败时同样清除poiList
		if(null != BDMapFragment.poiList){
			BDMapFragment.poiList.clear();
		}
		fragment.showCityPoiList();
	}
}

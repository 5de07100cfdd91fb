/*
 * Handles a tap on a search result. The tapped LocationBean is returned to the caller as the
 * "result" extra with RESULT_OK and the screen closes. If it has no usable address, it is
 * reverse-geocoded first and LocationCallback finishes the work.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.utils.MapHelper;

/**
 * 地址列表项点击事件
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {

    final DiDiAroundServiceLocation activity;

    ListItemClickListener(DiDiAroundServiceLocation diDiAroundServiceLocationActivity) {
        activity = diDiAroundServiceLocationActivity;

    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // searchMode is set to the tapped row and then used as the list index, so it always holds
        // the last tapped position.
        activity.searchMode = position;
        // The cast requires addressList to hold only LocationBean items, as the search callbacks
        // fill it.
        LocationBean bean = (LocationBean) activity.addressList.get(activity.searchMode);
        // If the tapped bean's address is null, empty or the text "null", the bean is
        // reverse-geocoded first and LocationCallback returns the result. Otherwise the bean is
        // returned as it is.
        String beanAddress = bean.getAddStr();
        if (beanAddress == null
                || "".equals(beanAddress)
                || "null".equals(beanAddress)) {
            // LocationCallback dismisses this dialog on both success and failure.
            activity.showLoadingDialog("正在获取地理位置");
            MapHelper.reverseGeocode(
                    bean.latitude,
                    bean.longitude,
                    bean.locName, new LocationCallback(this));

        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Same key and result code as LocationCallback and ReturnResultClickListener, so the
            // caller reads every pick the same way.
            bundle.putSerializable("result", bean);
            intent.putExtras(bundle);
            activity.setResult(DiDiAroundServiceLocation.RESULT_OK, intent);
            activity.finish();
        }
    }
}

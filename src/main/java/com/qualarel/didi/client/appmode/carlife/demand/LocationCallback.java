/*
 * Receives the reverse-geocode result for a tapped search row. On success it returns the geocoded
 * bean as the screen's result and closes the screen. On failure it keeps the screen open and shows
 * the no-info layout.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.utils.MapHelper;

class LocationCallback implements MapHelper.ReverseGeoCallback {

    final ListItemClickListener listener;

    LocationCallback(ListItemClickListener listItemClickListener) {
        listener = listItemClickListener;

    }

    @Override
    public void onResult(String s, LocationBean bean, List list) {
        // The bean is stored in pendingAddress first and the extra is read back from that field.
        listener.activity.pendingAddress = bean;
        // The dialog is dismissed before finish so it does not outlive the activity.
        listener.activity.dismissLoadingDialog();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", listener.activity.pendingAddress);
        intent.putExtras(bundle);
        listener.activity.setResult(DiDiAroundServiceLocation.RESULT_OK, intent);
        listener.activity.finish();
    }

    /**
     * The list and history stay hidden until the user searches again.
     */
    @Override
    public void onFailure() {
        listener.activity.dismissLoadingDialog();
        listener.activity.noInfoLayout.setVisibility(View.VISIBLE);
        listener.activity.addressListView.setVisibility(View.GONE);
        listener.activity.recordLayout.setVisibility(View.GONE);
    }

}

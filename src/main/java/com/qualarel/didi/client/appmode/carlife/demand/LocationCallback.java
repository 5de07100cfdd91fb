package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.utils.MapHelper;

/**
 * Returns the reverse-geocoded bean as the "result" extra. The string and list arguments are
 * ignored.
 */
class LocationCallback implements MapHelper.ReverseGeoCallback {

    final ListItemClickListener outer;

    LocationCallback(ListItemClickListener listitemclicklistener) {
        outer = listitemclicklistener;

    }

    @Override
    public void onResult(String s, LocationBean bean, List list) {
        // The bean is stored in pendingAddress before it is returned.
        outer.outer.pendingAddress = bean;
        outer.outer.dismissLoadingDialog();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", outer.outer.pendingAddress);
        intent.putExtras(bundle);
        outer.outer.setResult(DiDiAroundServiceLocation.RESULT_OK, intent);
        outer.outer.finish();
    }

    @Override
    public void onFailure() {
        // On failure the activity stays open and shows the no-info layout.
        outer.outer.dismissLoadingDialog();
        outer.outer.noInfoLayout.setVisibility(View.VISIBLE);
        outer.outer.addressListView.setVisibility(View.GONE);
        outer.outer.recordLayout.setVisibility(View.GONE);
    }

}

/*
 * Response listener that passes each HTTP response unchanged to the detail activity's
 * showGoodsDetail, with no status check and no switch to the UI thread.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.http.ResponseListener;

class DetailCallback implements ResponseListener{

    final PurchaseGoodsDetailActivity activity;

    DetailCallback(PurchaseGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        activity.showGoodsDetail(response);
    }
}

/*
 * Network callback for the goods list that wraps each response in a message (what 0) and sends it
 * to the fragment's handler. GoodsListResponseHandler then processes it on the thread of that
 * handler's looper instead of the callback's thread.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.http.ResponseListener;

class GoodsListCallback implements ResponseListener {
    final PurchaseGoodsFragment fragment;

    GoodsListCallback(PurchaseGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ResponseListener.Response result) {
        fragment.handler.sendMessage(fragment.handler.obtainMessage(0, result));// 将结果存入handler
    }

}

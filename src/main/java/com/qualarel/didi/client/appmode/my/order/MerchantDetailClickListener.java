/*
 * Opens MerchantDetailWebView for the merchant of an OrderServeDetail screen, passing the screen's
 * merchant id as the mid extra.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;

class MerchantDetailClickListener implements View.OnClickListener {
    final OrderServeDetail orderDetail;

    MerchantDetailClickListener(final OrderServeDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onClick(final View view) {
        // A null or empty merchant id makes the click do nothing, so no page opens without an id.
        if (orderDetail.merchantId != null && !orderDetail.merchantId.equals("")) {
            Intent intent = new Intent(orderDetail, MerchantDetailWebView.class);
            intent.putExtra("mid", orderDetail.merchantId);
            orderDetail.startActivity(intent);
        }
    }
}

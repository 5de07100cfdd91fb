/*
 * Hands the merchant-location HTTP response to MerchantNavigate's UI thread, wrapped in a
 * NavigateLocationParseRunnable that parses it and places the merchant marker.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import com.qualarel.didi.client.common.http.ResponseListener;

/**
 * 商户地址回调
 */
class NavigateLocationListener implements ResponseListener {

    final MerchantNavigate navigate;

    NavigateLocationListener(MerchantNavigate navigate) {
        this.navigate = navigate;
    }

    @Override
    public void onResponse(Response r) {
        navigate.runOnUiThread(new NavigateLocationParseRunnable(this, r));
    }
}

/*
 * Click handler that logs the tap under the MerchantNavigate tag and then calls navigateToMerchant
 * on the screen passed to its constructor.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.util.Log;
import android.view.View;

/**
 * 点击开始导航
 */
class NavigateStartClickListener implements View.OnClickListener {
    final MerchantNavigate navigate;

    NavigateStartClickListener(MerchantNavigate navigate) {
        this.navigate = navigate;
    }

    @Override
    public void onClick(View v) {
        Log.d("MerchantNavigate", "点击导航");
        navigate.navigateToMerchant();
    }
}

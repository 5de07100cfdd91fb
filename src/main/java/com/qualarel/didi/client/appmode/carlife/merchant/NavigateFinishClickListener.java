/*
 * Click handler that closes the MerchantNavigate screen by calling finish on the instance passed
 * to its constructor.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.view.View;

class NavigateFinishClickListener implements View.OnClickListener {

    final MerchantNavigate navigate;

    NavigateFinishClickListener(MerchantNavigate navigate) {
        this.navigate = navigate;
    }

    @Override
    public void onClick(View v) {
        navigate.finish();
    }
}

/*
 * Click handler whose only action is calling resumeMap on the MerchantNavigate instance supplied
 * at construction.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.view.View;

class NavigateRouteClickListener implements View.OnClickListener {

    final MerchantNavigate navigate;

    NavigateRouteClickListener(MerchantNavigate navigate) {
        this.navigate = navigate;
    }

    @Override
    public void onClick(View v) {
        navigate.resumeMap();
    }
}

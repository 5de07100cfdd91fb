/*
 * Click handler whose only action is calling pauseMap on the MerchantNavigate instance supplied at
 * construction.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.view.View;

class NavigateRefreshClickListener implements View.OnClickListener {

    final MerchantNavigate navigate;

    NavigateRefreshClickListener(MerchantNavigate navigate) {
        this.navigate = navigate;
    }

    @Override
    public void onClick(View v) {
        navigate.pauseMap();

    }
}

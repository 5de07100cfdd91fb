/*
 * Opens the detail page of the merchant whose popup was tapped, passing its mid to
 * AroundMapFragment.openMerchantDetail.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.baidu.mapapi.map.InfoWindow;
import com.qualarel.didi.client.appmode.carlife._beans.AroundMerchantBean;

class BusinessInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

    /**
     * Captured when the InfoWindow is built, so each window opens its own merchant even though the
     * fragment reuses one popup view.
     */
    final AroundMerchantBean business;
    final AroundMapFragment fragment;

    BusinessInfoWindowClickListener(AroundMapFragment aroundMapFragment, AroundMerchantBean merchantBean) {
        fragment = aroundMapFragment;
        business = merchantBean;

    }

    @Override
    public void onInfoWindowClick() {
        fragment.openMerchantDetail(business.getMid());
    }
}

/*
 * Click listener for one bidding merchant row in OrderDemandDetail's BidAdapter: it opens
 * MerchantDetailWebView from the adapter's outer activity, with the merchant's mid as the "mid"
 * extra.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qualarel.didi.client.appmode.carlife._beans.BusinessSummary;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;

class MerchantClickListener implements View.OnClickListener {

    final OrderDemandDetail.BidAdapter holder;
    final BusinessSummary merchant;

    MerchantClickListener(OrderDemandDetail.BidAdapter holder, BusinessSummary merchant) {
        this.holder = holder;
        this.merchant = merchant;
    }

    @Override
    public void onClick(View view) {
        // A null or empty mid, as checked by TextUtils.isEmpty, makes the click do nothing.
        if (TextUtils.isEmpty(merchant.getMid())) {
        } else {
            Intent wintent = new Intent(holder.outer, MerchantDetailWebView.class);
            wintent.putExtra("mid", merchant.getMid());
            holder.outer.startActivity(wintent);
        }
    }
}

/*
 * Click listener that opens a chat with one bidding merchant through
 * IntentHelper.openChatWithBean, passing the mid, photo, business name and an empty last argument,
 * from the adapter's outer activity.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.text.TextUtils;
import android.view.View;

import com.qualarel.didi.client.appmode.carlife._beans.BusinessSummary;
import com.qualarel.didi.client.common.utils.IntentHelper;

class MerchantNavListener implements View.OnClickListener {

    final OrderDemandDetail.BidAdapter holder;
    final BusinessSummary merchant;

    MerchantNavListener(OrderDemandDetail.BidAdapter holder, BusinessSummary merchant) {
        this.holder = holder;
        this.merchant = merchant;
    }

    @Override
    public void onClick(View v) {
        // Clicks on a merchant whose mid is null or empty are ignored.
        if (TextUtils.isEmpty(merchant.getMid())) {
        } else {
            IntentHelper.openChatWithBean(holder.outer, merchant.getMid(), merchant.getPhoto(), merchant.getBusinessname(), "");
        }
    }
}

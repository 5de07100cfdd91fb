/*
 * Fills the revenue screen's balance, settled and unsettled amounts from the summary response and
 * then reveals the list. RevenueResponseListener posts it to the UI thread on an OK status.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.text.TextUtils;
import android.view.View;

import com.qualarel.didi.client.common.utils.JsonWrapper;

class RevenueBalanceUpdater implements Runnable {
    final RevenueResponseListener parent;
    final JsonWrapper data;

    RevenueBalanceUpdater(RevenueResponseListener revenueResponseListener, JsonWrapper jsonWrapper) {
        this.parent = revenueResponseListener;
        this.data = jsonWrapper;
    }

    public void run() {
        // Every field below is read from the nested "data" object, not from the top level of the
        // response.
        JsonWrapper jsonWrapper = new JsonWrapper(this.data.getObject("data"));
        this.parent.activity.balanceView.setText(jsonWrapper.getString("balance"));
        this.parent.activity.settlementView.setText(jsonWrapper.getString("settlement"));
        this.parent.activity.unsettlementView.setText(jsonWrapper.getString("unsettlement"));
        // The list is shown once the summary arrives.
        this.parent.activity.listView.setVisibility(View.VISIBLE);
        // These fallbacks run after the first setText, so an empty field ends up as "0.00" instead
        // of blank. For example, balance "" shows 0.00, while "12.50" stays as it is.
        if (TextUtils.isEmpty(jsonWrapper.getString("balance"))) {
            this.parent.activity.balanceView.setText("0.00");
        }
        if (TextUtils.isEmpty(jsonWrapper.getString("settlement"))) {
            this.parent.activity.settlementView.setText("0.00");
        }
        if (TextUtils.isEmpty(jsonWrapper.getString("unsettlement"))) {
            this.parent.activity.unsettlementView.setText("0.00");
        }
    }
}

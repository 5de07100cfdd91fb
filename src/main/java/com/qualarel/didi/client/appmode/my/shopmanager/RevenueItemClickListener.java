/*
 * Opens a revenue record's detail link in the in-app web view when its row is tapped.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qualarel.didi.client.web.webview.CommonNetWebview;

class RevenueItemClickListener implements View.OnClickListener {
    final StoreRevenueActivity.RevenueListAdapter owner;
    final StoreRevenueActivity.RevenueItem item;

    RevenueItemClickListener(StoreRevenueActivity.RevenueListAdapter revenueListAdapter, StoreRevenueActivity.RevenueItem revenueItem) {
        this.owner = revenueListAdapter;
        this.item = revenueItem;
    }

    public void onClick(View view) {
        // The extra info is filled from the record's "url" field by RevenueListUpdater. When it is
        // null or empty, the tap does nothing.
        if (!TextUtils.isEmpty(this.item.getExtraInfo())) {
            Intent intent = new Intent(this.owner.activity, CommonNetWebview.class);
            // Uses the same "url" extra key as the other web view launches in this package.
            intent.putExtra("url", this.item.getExtraInfo());
            this.owner.activity.startActivity(intent);
        }
    }
}

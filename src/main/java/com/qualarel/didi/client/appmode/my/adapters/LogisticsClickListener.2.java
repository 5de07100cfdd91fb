package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ItemBean;
import com.qualarel.didi.client.appmode.my.purchasemanager.MyLogistics;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;

/**
 * Opens MyLogistics for the row's order and passes its id as "order_id". The item is the one bound
 * when the row was last shown.
 */
class LogisticsClickListener extends ThrottledClickListener {
    final PurchaseOrderAdapter adapter;
    final ItemBean item;

    LogisticsClickListener(PurchaseOrderAdapter purchaseOrderAdapter, ItemBean itemBean) {
        adapter = purchaseOrderAdapter;
        item = itemBean;
    }

    @Override
    public void onSafeClick(View v) {
        Intent intent = new Intent(adapter.context, MyLogistics.class);
        intent.putExtra("order_id", item.getId());
        adapter.context.startActivity(intent);
    }
}

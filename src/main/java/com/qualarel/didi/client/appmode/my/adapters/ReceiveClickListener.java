/*
 * Opens the receive page in CommonNetWebview with the user id, the order's title value as the
 * order id and its description value as the merge number.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.my._beans.OrderDetailBean;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

class ReceiveClickListener implements View.OnClickListener {
    final GiftAdapter adapter;
    final OrderDetailBean order;

    ReceiveClickListener(final GiftAdapter adapter, final OrderDetailBean order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(final View view) {
        // GiftAdapter attaches this to the order details text and builds a new one on each bind,
        // so it holds the row's current order.
        final Intent intent = new Intent(adapter.activity, CommonNetWebview.class);
        intent.putExtra("url", "http://www.giftshop.example/web/wechat/receive.html?userid=" + ClientApplication.getInstance().getLoginInfo().getUserId() + "&orderid=" + order.getTitle() + "&merge_no=" + order.getDescription());
        adapter.activity.startActivity(intent);
    }
}

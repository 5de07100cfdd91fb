/*
 * Opens a logistics view for one row, picking the target by which constructor built the listener.
 * The mall constructor keeps an adapter and position and leaves the other fields null; the
 * purchase and gift constructors chain to it with null and -1, then fill purchaseAdapter or
 * giftAdapter. onSafeClick tests those two fields in that order and otherwise takes the mall path.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ItemBean;
import com.qualarel.didi.client.appmode.my._beans.OrderDetailBean;
import com.qualarel.didi.client.appmode.my.purchasemanager.MyLogistics;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.web.webview.CommonNetWebview;
import com.qualarel.didi.client.web.webview.UrlRouter;

/**
 * Opens the logistics page of a row's order, for whichever of the three adapters made it: a mall
 * order (OrderMallAdapter), a purchase order (PurchaseOrderAdapter) or a gift (GiftAdapter).
 */
class LogisticsClickListener extends ThrottledClickListener {

	final OrderMallAdapter adapter;
	final int position;

	LogisticsClickListener(OrderMallAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onSafeClick(View v) {
		// purchaseAdapter is tested before giftAdapter, though no constructor sets both.
		if (purchaseAdapter != null) {
			onPurchaseClick(v);
			return;
		}
		if (giftAdapter != null) {
			onGiftClick(v);
			return;
		}
		// Mall path: appends the id of the order at position in adapter.orders to the logistics
		// page address and opens it in CommonNetWebview under the logistics title string.
		UrlRouter.startActivityWithType(
				"http://www.mall.example/web/wechat/wuliu-details.html?orderid="
						+ adapter.orders.get(position).getOrder_id(), 0,
				adapter.activity.getResources().getString(
						R.string.order_logiston_detail), adapter.activity,
				CommonNetWebview.class);
	}

    PurchaseOrderAdapter purchaseAdapter;
    ItemBean item;

    LogisticsClickListener(PurchaseOrderAdapter purchaseOrderAdapter, ItemBean itemBean) {
        this((OrderMallAdapter) null, -1);
        purchaseAdapter = purchaseOrderAdapter;
        item = itemBean;
    }

    void onPurchaseClick(View v) {
        // Starts the native MyLogistics screen from the adapter's context, with the item's id
        // under order_id.
        Intent intent = new Intent(purchaseAdapter.context, MyLogistics.class);
        intent.putExtra("order_id", item.getId());
        purchaseAdapter.context.startActivity(intent);
    }

    GiftAdapter giftAdapter;
    OrderDetailBean order;

    LogisticsClickListener(final GiftAdapter adapter, final OrderDetailBean order) {
        this((OrderMallAdapter) null, -1);
        this.giftAdapter = adapter;
        this.order = order;
    }

    void onGiftClick(final View view) {
        final Intent intent = new Intent(giftAdapter.activity, CommonNetWebview.class);
        // Gift path: puts an address carrying the logged-in user's id and a value from the order
        // straight into the url extra, with no title extra.
        intent.putExtra("url", "http://www.giftshop.example/web/wechat/wuliu-details.html?userid=" + ClientApplication.getInstance().getLoginInfo().getUserId() + "&orderid=" + order.getPrice());
        giftAdapter.activity.startActivity(intent);
    }
}

/*
 * Applies a successful order list response to its OrderListFragment on the UI thread: it shows the
 * list, turns the "data" array into ServeBean items, merges them into the fragment's orders and
 * decides whether pull-to-load-more stays on.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ServeBean;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.List;

import org.json.JSONArray;

class ApplyOrderDataTask implements Runnable{

	final OrderListCallback callback;

	final JsonWrapper json;

	ApplyOrderDataTask(OrderListCallback orderListCallback, JsonWrapper json) {
		callback = orderListCallback;
		this.json = json;
	}

	@Override
	public void run() {
		callback.fragment.listVisibility = View.VISIBLE;
		callback.fragment.hideContent();

		callback.fragment.listFrame.setVisibility(callback.fragment.listVisibility);
		JSONArray array = json.getArray("data");
		DebugLog.logDebug(callback.fragment.logTag, "array:" + array.length());
		List orderBeans = ServeBean.getMallBeanList(array);
		// Page 1 means a fresh load, so the old items are dropped before appending; later pages
		// append to what is there.
		if (callback.fragment.page == 1) {
			callback.fragment.orders.clear();
		}
		callback.fragment.orders.addAll(orderBeans);
		if (orderBeans.size() == 0) {
			callback.fragment.hasMore = false;
		} else {
			// The first item's page is compared with the requested page: requesting 1 and getting
			// "2" back gives hasMore true, while "1" gives false.
			String newPage = ((ServeBean) orderBeans.get(0)).getPage();
			callback.fragment.hasMore = !newPage.equals("" + callback.fragment.page);
		}
		callback.fragment.listView.setPullLoadEnable(callback.fragment.hasMore);
		// Shows the parent's rebate bar once a list has loaded.
		callback.fragment.parent.initialize().setVisibility(View.VISIBLE);
	}

}

/*
 * Turns an order-list response into rows of the fragment's list. With status OK, it replaces the
 * orders on page 1 or appends them on later pages, then refreshes the empty view and the adapter.
 * Pull-to-load-more is enabled only after a full page. FAILED does nothing more, and any other
 * status shows the reconnect view, but only before the first successful load. Whatever happens,
 * the finally block clears the fragment's loading flag and stops both pull animations;
 * OrderListPullListener needs that before it will start another request.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.appmode.my._beans.ItemBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderListHandler extends Handler {
    final PurchaseOrderListFragment fragment;

    OrderListHandler(PurchaseOrderListFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        ResponseListener.Response response = (ResponseListener.Response) msg.obj;
        try {
            // A body that is not a JSON object throws here and skips the status switch, but the
            // finally block still resets the loading state.
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));

            switch (response.getStatus()) {
                case OK:
                    // The fragment may be detached by the time the response arrives. This return
                    // still runs the finally block.
                    if (this.fragment.getActivity() == null) {
                        return;
                    }
                    // firstLoad also decides below whether a non-OK status shows the reconnect
                    // view, so it must be cleared only on an OK response.
                    if (this.fragment.firstLoad) {
                        this.fragment.hideContent();
                        this.fragment.firstLoad = false;
                    }
                    JSONArray items = json.getArray("data");
                    // Page 1 comes from the first load, a retry or a pull-to-refresh, so the old
                    // rows are dropped. Later pages append.
                    if (this.fragment.pageIndex == 1) {
                        this.fragment.orders.clear();
                    }
                    for (int i = 0; i < items.length(); i++) {
                        // A malformed item is printed and skipped, so the rest of the page still
                        // loads.
                        try {
                            JsonWrapper itemJson = new JsonWrapper(items.getJSONObject(i));

                            ItemBean item = new ItemBean();
                            item.setId(itemJson.getString("id"));
                            item.setTitle(itemJson.getString("suppliername"));
                            item.setType(itemJson.getString("order_status"));
                            item.setStatus(itemJson.getString("order_total"));
                            item.setCode(itemJson.getString("mobile"));
                            item.setValue(itemJson.getString("tel"));
                            JSONArray products = itemJson.getArray("products");
                            // Every product overwrites the same item fields, leaving the last
                            // product's values. An item with no products keeps them unset.
                            for (int j = 0; j < products.length(); j++) {
                                JsonWrapper product = new JsonWrapper(products.getJSONObject(j));
                                item.setExtra(product.getString("product_id"));
                                item.setImage(product.getString("name"));
                                item.setLink(product.getString("img"));
                                item.setDate(product.getString("price"));
                                item.setNote(product.getString("nums"));
                                item.setFlag(product.getString("status"));
                            }
                            this.fragment.orders.add(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    this.fragment.updateEmptyView();
                    this.fragment.adapter.notifyDataSetChanged();
                    // A short page means there is nothing more to load
                    if (items.length() < 10) {
                        this.fragment.listView.setPullLoadEnable(false);
                        return;
                    }
                    // For example, 10 items keep load-more on, and the next pull asks for
                    // pageIndex + 1. If that page comes back empty, load-more is turned off.
                    this.fragment.listView.setPullLoadEnable(true);
                    break;
                case FAILED:
                    // The list is left untouched, and only the finally block runs.
                    return;
                default:
                    // Covers RECONNECT and any other status. After a successful load, the list
                    // stays as it is.
                    if (this.fragment.firstLoad) {
                        this.fragment.showReconnect();
                    }
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        } finally {
            // Clearing the flag here is what lets OrderListPullListener accept the next refresh or
            // load-more.
            this.fragment.loading = false;
            this.fragment.listView.stopRefresh();
            this.fragment.listView.stopLoadMore();
        }
    }
}

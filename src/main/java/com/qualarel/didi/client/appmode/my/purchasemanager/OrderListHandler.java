package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.appmode.my._beans.ItemBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies one page of the order list and always ends the refresh and load-more animations.
 */
class OrderListHandler extends Handler {
    final PurchaseOrderListFragment fragment;

    OrderListHandler(PurchaseOrderListFragment paramPurchaseOrderListFragment) {
        this.fragment = paramPurchaseOrderListFragment;
    }

    public void handleMessage(Message msg) {
        ResponseListener.Response localResponse = (ResponseListener.Response) msg.obj;
        try {
            JsonWrapper localJsonWrapper1 = new JsonWrapper(new JSONObject(localResponse.getJson()));

            switch (localResponse.getStatus()) {
                case OK:
                    // A detached fragment drops the reply; the finally block still clears loading.
                    if (this.fragment.getActivity() == null) {
                        return;
                    }
                    if (this.fragment.firstLoad) {
                        this.fragment.hideContent();
                        this.fragment.firstLoad = false;
                    }
                    JSONArray localJSONArray = localJsonWrapper1.getArray("data");
                    // Page 1 replaces the list, later pages append, so a pull refresh starts from
                    // an empty list.
                    if (this.fragment.pageIndex == 1) {
                        this.fragment.orders.clear();
                    }
                    for (int i = 0; i < localJSONArray.length(); i++) {
                        // A bad item is skipped on its own; the rest of the page is still added.
                        try {
                            JsonWrapper localJsonWrapper2 = new JsonWrapper(localJSONArray.getJSONObject(i));

                            ItemBean localItemBean = new ItemBean();
                            localItemBean.setId(localJsonWrapper2.getString("id"));
                            localItemBean.setTitle(localJsonWrapper2.getString("suppliername"));
                            localItemBean.setType(localJsonWrapper2.getString("order_status"));
                            localItemBean.setStatus(localJsonWrapper2.getString("order_total"));
                            localItemBean.setCode(localJsonWrapper2.getString("mobile"));
                            localItemBean.setValue(localJsonWrapper2.getString("tel"));
                            JSONArray localJSONArray1 = localJsonWrapper2.getArray("products");
                            // Later products overwrite the same fields, so each item keeps only
                            // its last product.
                            for (int j = 0; j < localJSONArray1.length(); j++) {
                                JsonWrapper localJsonWrapper3 = new JsonWrapper(localJSONArray1.getJSONObject(j));
                                localItemBean.setExtra(localJsonWrapper3.getString("product_id"));
                                localItemBean.setImage(localJsonWrapper3.getString("name"));
                                localItemBean.setLink(localJsonWrapper3.getString("img"));
                                localItemBean.setDate(localJsonWrapper3.getString("price"));
                                localItemBean.setNote(localJsonWrapper3.getString("nums"));
                                localItemBean.setFlag(localJsonWrapper3.getString("status"));
                            }
                            this.fragment.orders.add(localItemBean);
                        } catch (JSONException localJSONException1) {
                            localJSONException1.printStackTrace();
                        }
                    }
                    this.fragment.updateEmptyView();
                    this.fragment.adapter.notifyDataSetChanged();
                    // A short page means there is nothing more to load
                    if (localJSONArray.length() < 10) {
                        this.fragment.listView.setPullLoadEnable(false);
                        return;
                    }
                    this.fragment.listView.setPullLoadEnable(true);
                    break;
                // A failed reply returns without any change, but the finally block still runs.
                case FAILED:
                    return;
                default:
                    // Reconnect is shown only when nothing has loaded yet; later failures keep the
                    // current list.
                    if (this.fragment.firstLoad) {
                        this.fragment.showReconnect();
                    }
                    break;
            }

        } catch (JSONException localJSONException2) {
            localJSONException2.printStackTrace();
            return;
        } finally {
            this.fragment.loading = false;
            this.fragment.listView.stopRefresh();
            this.fragment.listView.stopLoadMore();
        }
    }
}

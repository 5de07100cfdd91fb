/*
 * Turns the records array of a revenue list response into RevenueItem rows on the UI thread. For
 * page 1 it replaces the list and for later pages it appends, then it sets whether more can be
 * loaded and refreshes the adapter and the empty view.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import org.json.JSONArray;
import org.json.JSONException;

import com.qualarel.didi.client.common.utils.JsonWrapper;

class RevenueListUpdater implements Runnable {
    final RevenueListResponseListener parent;
    final JsonWrapper data;

    RevenueListUpdater(RevenueListResponseListener revenueListResponseListener, JsonWrapper jsonWrapper) {
        this.parent = revenueListResponseListener;
        this.data = jsonWrapper;
    }

    public void run() {
        try {
            // Page 1 means a refresh, so the old rows are dropped first. A later page keeps them
            // and appends after them.
            if (this.parent.activity.page == 1) {
                this.parent.activity.items.clear();
            }
            JSONArray array = this.data.getArray("data");
            for (int i = 0; i < array.length(); i++) {
                JsonWrapper jsonWrapper = new JsonWrapper(array.getJSONObject(i));
                // RevenueItem is an inner class, so it is created through the activity instance.
                StoreRevenueActivity.RevenueItem item = this.parent.activity.new RevenueItem();
                item.setRecordId(jsonWrapper.getString("id"));
                item.setOrderNo(jsonWrapper.getString("order_no"));
                item.setCreateTime(jsonWrapper.getString("create_time"));
                // The record's "url" becomes the extra info that RevenueItemClickListener opens.
                item.setExtraInfo(jsonWrapper.getString("url"));
                item.setPicUrl(jsonWrapper.getString("pic"));
                item.setAmount(jsonWrapper.getString("income"));
                item.setStatus(jsonWrapper.getString("type"));
                this.parent.activity.items.add(item);
            }
            // Fewer than 10 records is taken as the last page and turns pull-to-load off. For
            // example, 7 rows disable it and 10 rows keep it on.
            if (array.length() < 10) {
                this.parent.activity.listView.setPullLoadEnable(false);
            } else {
                this.parent.activity.listView.setPullLoadEnable(true);
            }
            this.parent.activity.adapter.notifyDataSetChanged();
            this.parent.activity.updateEmptyView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Parses profit-record responses on the handler's thread and updates the record list. An OK
 * response fills records, replacing them when pageNo is "0", then refreshes the empty state and
 * the adapter and turns load-more on or off; a RECONNECT response loads again. Whatever the
 * outcome, the finally block clears isLoading and ends both the refresh and load-more animations,
 * and ProfitRecordListListener needs that cleared flag to accept the next pull.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProfitRecordHandler extends Handler {
    final PersonalProfitRecord record;

    ProfitRecordHandler(PersonalProfitRecord record) {
        this.record = record;
    }

    @Override
    public void handleMessage(Message msg) {
        ResponseListener.Response response = (ResponseListener.Response) msg.obj;
        try {
            // The body is parsed before the status is checked, so a non-JSON body on any status
            // lands in the outer catch and only the finally block runs.
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    this.record.contentLayout.setVisibility(View.VISIBLE);
                    JSONArray dataJson = json.getArray("data");
                    if (this.record.pageNo.equals("0")) {
                        this.record.records.clear();
                    }
                    for (int i = 0; i < dataJson.length(); i++) {
                        // A malformed entry is skipped on its own; the rest of the batch is still
                        // added.
                        try {
                            JsonWrapper itemJson = new JsonWrapper(dataJson.getJSONObject(i));
                            PersonalProfitRecord.ProfitRecordItem item = this.record.new ProfitRecordItem();
                            item.setMoney(itemJson.getString("mt"));
                            item.setTime(itemJson.getString("addtime"));
                            item.setType(itemJson.getString("type"));
                            item.setRemark(itemJson.getString("note"));
                            item.setNote(itemJson.getString("id"));
                            this.record.records.add(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    this.record.updateEmptyState();
                    this.record.adapter.notifyDataSetChanged();
                    // A batch of fewer than 10 entries is taken as the last one: 7 entries turn
                    // load-more off, while exactly 10 leave it on.
                    if (dataJson.length() < 10) {
                        this.record.listView.setPullLoadEnable(false);
                    } else {
                        this.record.listView.setPullLoadEnable(true);
                    }
                    break;
                case RECONNECT:
                    this.record.purseRequest.hideLoading();
                    this.record.loadRecords(true);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            this.record.isLoading = false;
            this.record.listView.stopRefresh();
            this.record.listView.stopLoadMore();
        }
    }
}

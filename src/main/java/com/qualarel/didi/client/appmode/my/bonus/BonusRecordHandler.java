/*
 * Turns a paged record response into list rows on the BonusRecord screen, on the thread whose
 * Looper this Handler was built on. An OK response appends parsed items to record.items and
 * refreshes the adapter. A RECONNECT response reconnects the loader and reissues the load. The
 * finally block pairs with BonusRecordListener, which starts a request only while
 * record.refreshing is false.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.utils.JsonWrapper;

class BonusRecordHandler extends Handler {

    final BonusRecord record;

    BonusRecordHandler(BonusRecord record) {
        this.record = record;
    }

    @Override
    public void handleMessage(Message msg) {
        com.qualarel.didi.client.common.http.ResponseListener.Response response = (com.qualarel.didi.client.common.http.ResponseListener.Response) msg.obj;
        JsonWrapper json = null;
        boolean reloading = false;

        try {
            // A malformed body throws here and skips both cases, but finally still clears the
            // refresh state.
            json = new JsonWrapper(new JSONObject(response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    record.rankLayout.setVisibility(View.VISIBLE);

                    // Page 1 is a fresh load from onRefresh, so old rows are dropped; later pages
                    // append.
                    if (record.page == 1)
                        record.items.clear();

                    JSONArray dataArray = json.getArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        // Each entry is parsed in its own try, so one malformed entry is skipped
                        // and the rest still load.
                        try {
                            JsonWrapper dataObj = new JsonWrapper(dataArray.getJSONObject(i));
                            BonusRecord.RecordItem item = record.new RecordItem();

                            item.setUserId(dataObj.getString("user_id"));
                            item.setAvatar(dataObj.getString("photo"));
                            item.setNickname(dataObj.getString("nickname"));
                            item.setAmount(dataObj.getString("total"));
                            item.setExtra(dataObj.getString("sex"));
                            item.setTime(dataObj.getString("receive_time"));

                            record.items.add(item);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    record.updateEmptyView();
                    record.adapter.notifyDataSetChanged();

                    // A page shorter than 10 entries is taken as the last page; for example 7
                    // entries disables pull-to-load, while 10 keeps it on.
                    if (dataArray.length() < 10)
                        record.listView.setPullLoadEnable(false);
                    else
                        record.listView.setPullLoadEnable(true);

                    break;
                case RECONNECT:
                    record.dataLoader.reconnect();
                    // Set before loadData so the finally block leaves refreshing true while the
                    // reissued request is pending.
                    reloading = true;
                    record.loadData(true);

                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The flag is cleared unless a new request was started, so BonusRecordListener can start the next
            // request.
            if (!reloading) {
                record.refreshing = false;
                record.listView.stopRefresh();
                record.listView.stopLoadMore();
            }
        }

    }
}

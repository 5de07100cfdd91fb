/*
 * Handles the server reply for an action on one promotion record. On OK it removes the record at
 * position from the adapter's list and posts a refresher to the UI thread. On any other status it
 * shows the server's info text as a toast. type and detail are kept only for the refresher to pass
 * on.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class PromoteRecordCallback implements ResponseListener {
    final PromoteRecordFragment.RecordAdapter adapter;
    final int position;
    final String type;
    final String detail;

    PromoteRecordCallback(PromoteRecordFragment.RecordAdapter adapter, int position, String type, String detail) {
        this.adapter = adapter;
        this.position = position;
        this.type = type;
        this.detail = detail;
    }
    @Override
    public void onResponse(Response response) {
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    // position is the index captured with this callback, so this removes whatever
                    // record now sits at that index.
                    adapter.records.remove(position);
                    adapter.fragment.getActivity().runOnUiThread(new PromoteRecordRefresher(this));
                    break;
                default:
                    adapter.fragment.showToast(json.getString("info"));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Receives a list response for a PromoteRecordFragment and routes it by status. Each handled path
 * ends with initialize, so the list is redrawn and loading is cleared.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class ResponseCallback implements ResponseListener {
    final PromoteRecordFragment fragment;

    ResponseCallback(PromoteRecordFragment promoteRecordFragment) {

        fragment = promoteRecordFragment;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    JsonWrapper data = new JsonWrapper(json.getObject("data"));
                    // Rows are appended on the UI thread first, and initialize then posts the
                    // redraw after them.
                    fragment.getActivity().runOnUiThread(new LoadListRunnable(this, data));

                    fragment.initialize();
                    break;
                case RECONNECT:
                    // RECONNECT drops the current request and starts a new one through startLoad.
                    fragment.requestTask.cancel();
                    PromoteRecordFragment.startLoad(fragment, true);
                    break;
                case FAILED:
                    fragment.initialize();
                    break;
                default:
                    // Any other status shows the server's info text before finishing.
                    fragment.showToast(json.getString("info"));
                    fragment.initialize();
                    break;
            }
        } catch (JSONException e) {
            // If the body is not valid JSON, only loading is cleared, so a later refresh or
            // load-more can retry.
            fragment.loading = false;
            e.printStackTrace();
        }
    }
}

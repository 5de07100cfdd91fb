/*
 * Dispatches the product-list reply of BuyingCenterActivity by status: OK posts ParseProductsTask,
 * FAILED posts ShowErrorTask with the server's info text, and RECONNECT hides the loading view and
 * calls loadData again with the same refresh and view arguments. Whatever happens, RefreshDoneTask
 * is posted last to stop the list indicators and clear isRefreshing.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class BuyingCenterResponseHandler implements ResponseListener {

    final BuyingCenterActivity activity;
    final boolean refresh;
    final View view;
    /** Set for an OK answer or a retry of the same page; any other outcome rolls a later page back. */
    boolean keepPage;

    BuyingCenterResponseHandler(BuyingCenterActivity activity, boolean refresh, View view) {
        this.activity = activity;
        this.refresh = refresh;
        this.view = view;
    }

    @Override
    public void onResponse(Response response) {
        try {
            // The body is parsed before the status is checked, so invalid JSON skips every branch,
            // leaves keepPage false and lets RefreshDoneTask roll a later page back.
            JsonWrapper root = new JsonWrapper(new JSONObject(response.getJson()));
            String info = response.getInfo();
            switch (response.getStatus()) {
                case OK:
                    keepPage = true;
                    activity.runOnUiThread(new ParseProductsTask(this, root));
                    break;
                case FAILED:
                    activity.runOnUiThread(new ShowErrorTask(this, info));
                    break;
                case RECONNECT:
                    keepPage = true;
                    activity.purchaseApi.hideLoading();
                    activity.loadData(refresh, view);
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            activity.runOnUiThread(new RefreshDoneTask(this));
        }
    }
}

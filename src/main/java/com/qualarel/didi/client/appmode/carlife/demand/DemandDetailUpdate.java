/*
 * Applies a demand-detail reply to OrderDemandDetail on the UI thread. On OK it rebuilds the
 * demand bean, the list of bidding businesses and the list of end reasons, then redraws. On
 * RECONNECT it cancels the pending contact request and loads responders again. DISCONNECT does
 * nothing.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.appmode.carlife._beans.BusinessSummary;
import com.qualarel.didi.client.appmode.carlife._beans.DemandBean;
import com.qualarel.didi.client.appmode.carlife._beans.SelectOption;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DemandDetailUpdate implements Runnable {

    /**
     * Gives access to the detail screen and to the view the load was started with.
     */
    final DemandReceiveCallback parent;
    final ResponseListener.Response receiveInfo;

    DemandDetailUpdate(DemandReceiveCallback parent, ResponseListener.Response receiveInfo) {
        this.parent = parent;
        this.receiveInfo = receiveInfo;
    }

    @Override
    public void run() {
        switch (receiveInfo.getStatus()) {
            case OK:
                try {
                    JsonWrapper data = new JsonWrapper(new JSONObject(receiveInfo.getJson()));
                    DebugLog.logDebug("receiveInfo.getJsonStr():", receiveInfo.getJson());
                    JsonWrapper demand = new JsonWrapper(data.getObject("data"));
                    JSONObject json = demand.getObject("demand");
                    // The same demand object is read twice: once here as the bean and again below
                    // for its nested list.
                    parent.detail.demand = DemandBean.getDemandBean(json);
                    // Bids are nested inside demand as list, not beside it under data.
                    JSONArray array = new JsonWrapper(demand.getObject("demand")).getArray("list");
                    List<BusinessSummary> mList = BusinessSummary.fromJsonArray(array);
                    // Bids are cleared and refilled in place rather than replaced by a new list,
                    // and the adapter is then told to redraw.
                    parent.detail.bids.clear();
                    parent.detail.bids.addAll(mList);
                    parent.detail.bidAdapter.notifyDataSetChanged();
                    parent.detail.refreshStatusView();
                    // End reasons come from data.dcause; each entry maps cid to label and cause to
                    // value, so {"cid":"2","cause":"x"} gives label "2" and value "x".
                    array = demand.getArray("dcause");
                    parent.detail.popupItems.clear();
                    for (int i = 0; i < array.length(); i++) {
                        SelectOption so = new SelectOption();
                        JsonWrapper so_demand = new JsonWrapper(array.getJSONObject(i));
                        so.label = so_demand.getString("cid");
                        so.value = so_demand.getString("cause");
                        parent.detail.popupItems.add(so);
                    }
                    // Any JSONException thrown part way skips this call and leaves the steps
                    // before it applied.
                    parent.detail.fillDetail();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case RECONNECT:
                // The pending contact request is cancelled before loadResponders is called again
                // with the view this callback was given.
                parent.detail.contactRequest.cancel();
                parent.detail.loadResponders(parent.view);
                break;
            case DISCONNECT:
                break;
        }
    }
}

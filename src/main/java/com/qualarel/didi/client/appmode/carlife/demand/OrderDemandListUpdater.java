/*
 * Applies one page of demand data to the demand screen on the UI thread. It shows the list and
 * rebuilds the shared reason options from the dcause array, then merges the demand beans. A page
 * loaded from start id "0" replaces the list, and later pages are appended. The last bean's id
 * becomes the next start id. Pull-to-load-more stays on only when a full page of 10 came back.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

import com.qualarel.didi.client.appmode.carlife._beans.DemandBean;
import com.qualarel.didi.client.appmode.carlife._beans.SelectOption;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderDemandListUpdater implements Runnable {
    final OrderDemandListCallback callback;
    final JSONObject dataObject;
    final JsonWrapper dataWrapper;

    OrderDemandListUpdater(OrderDemandListCallback callback, JSONObject dataObject, JsonWrapper dataWrapper) {
        this.callback = callback;
        this.dataObject = dataObject;
        this.dataWrapper = dataWrapper;
    }

    @Override
    public void run() {
        // The visibility is stored on the screen as well as applied, so the screen keeps the
        // current state.
        callback.demand.listVisibility = View.VISIBLE;
        callback.demand.listLayout.setVisibility(callback.demand.listVisibility);
        try {
            // If dcause is missing or malformed, the exception comes before the clear and the old
            // options stay. If an item fails partway through, the options are left partly filled.
            JSONArray array = dataObject.getJSONArray("dcause");
            callback.demand.extras.clear();
            for (int i = 0; i < array.length(); i++) {
                SelectOption selectOption = new SelectOption();
                JsonWrapper extra = new JsonWrapper(array.getJSONObject(i));
                // Each reason's cid becomes the option label, and its cause text becomes the
                // value.
                selectOption.label = extra.getString("cid");
                selectOption.value = extra.getString("cause");
                callback.demand.extras.add(selectOption);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        List<DemandBean> orderDiDiBeanListTemp = DemandBean.getDemandBeanList(dataWrapper.getArray("demand"));
        DebugLog.logDebug("OrderDiDiFragmentAll", "orderDiDiBeanListTemp=" + orderDiDiBeanListTemp.toString());
        // 如果刷新把以前的数据清空
        if (callback.demand.startId.equals("0")) {
            callback.demand.demands.clear();
        }
        if (orderDiDiBeanListTemp == null || orderDiDiBeanListTemp.size() == 0) {
        } else {
            // The beans are added to the list object the adapter already holds, which is why
            // OrderDemandChatUpdater can redraw by calling notifyDataSetChanged.
            callback.demand.demands.addAll(orderDiDiBeanListTemp);
            // startId becomes the did of the last bean on this page, e.g. beans d7 to d16 set it
            // to d16, and the next getRequest starts from there.
            callback.demand.startId = orderDiDiBeanListTemp.get(orderDiDiBeanListTemp.size() - 1).getDid();
        }
        // A page of 10 keeps load-more on, and a page of 7 or 0 turns it off.
        if (orderDiDiBeanListTemp.size() == 10) {
            callback.demand.pullLoadEnabled = true;
        } else {
            callback.demand.pullLoadEnabled = false;
        }
        callback.demand.listView.setPullLoadEnable(callback.demand.pullLoadEnabled);
    }
}

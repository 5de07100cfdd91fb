package com.qualarel.didi.client.appmode.carlife.carlife;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processes the rescue list reply on the UI thread. On OK it rebuilds activity.items from
 * data.list: for each group it adds one heading item, then one entry per element of that group's
 * rescue array, and installs a new adapter. On RECONNECT it hides the loading indicator and starts
 * the whole load again. FAILED and all other statuses show toasts through RescueFailedTask or
 * RescueDefaultTask.
 */
class RescueResponseTask implements Runnable {
    final RescueResponseCallback callback;
    final ResponseListener.Response response;

    RescueResponseTask(RescueResponseCallback callback, ResponseListener.Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // The body is parsed before the switch, so an unparsable body is only logged for every
            // status. For RECONNECT that means no retry happens.
            JSONObject json = new JSONObject(response.getJson());
            JsonWrapper jwrap = new JsonWrapper(json);
            switch (response.getStatus()) {
                case OK:
                    // 成功
                    JSONArray items = new JsonWrapper(jwrap.getObject("data")).getArray("list");
                    // A fresh list replaces the old one, so a reload after RECONNECT does not
                    // append duplicates.
                    callback.activity.items = new ArrayList();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject object = items.getJSONObject(i);
                        JsonWrapper typeWrapper = new JsonWrapper(object);

                        // Heading items carry only type and type_name; their id, name, telephone
                        // and detail are empty strings.
                        OneKeyRescue.RescueItem typeItem = callback.activity.new RescueItem(0, typeWrapper.getString("type"), typeWrapper
                                .getString("type_name"), "", "", "", "");
                        callback.activity.items.add(typeItem);

                        JSONArray data = typeWrapper.getArray("rescue");
                        for (int k = 0; k < data.length(); k++) {
                            JSONObject obj = data.getJSONObject(k);
                            JsonWrapper rescueWrapper = new JsonWrapper(obj);
                            // 构造Item
                            OneKeyRescue.RescueItem item = callback.activity.new RescueItem(1, "", "", rescueWrapper.getString("id"), rescueWrapper
                                    .getString("name"), rescueWrapper.getString("telephone"), rescueWrapper.getString("detail"));
                            // 添加到列表中
                            callback.activity.items.add(item);
                        }
                    }
                    // 设置Adapter
                    callback.activity.listView.setAdapter(callback.activity.new RescueAdapter(callback.activity, callback.activity.items));
                    break;
                case RECONNECT:
                    // Hides the current service's indicator before loadRescueItems replaces that
                    // service. The new request shows its own indicator after the 50 ms delay.
                    callback.activity.demandService.hideLoading();
                    // There is no retry limit: each RECONNECT reply starts another load.
                    callback.activity.loadRescueItems();
                    break;
                case FAILED:
                    // 失败
                    callback.activity.runOnUiThread(new RescueFailedTask(this));
                    break;
                default:
                    callback.activity.runOnUiThread(new RescueDefaultTask(this));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

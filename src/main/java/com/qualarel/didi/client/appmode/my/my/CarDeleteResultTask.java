/*
 * On the UI thread, applies a successful delete to the adapter's list. The car is removed, and if
 * no remaining car carries the default (unlimited) flag, the new first car receives it. The
 * adapter and list height are then refreshed; non-OK statuses leave the list unchanged.
 */
package com.qualarel.didi.client.appmode.my.my;

import java.util.Iterator;

import com.qualarel.didi.client.common.http.ResponseListener.Response;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * func: 车辆删除结果回调
 */
class CarDeleteResultTask implements Runnable {
    final CarDeleteResponseCallback owner;
    final Response response;

    CarDeleteResultTask(CarDeleteResponseCallback owner, Response response) {
        this.owner = owner;
        this.response = response;
    }
    @Override
    public void run() {
        try {
            JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getJson()));
            // The body is parsed and read before the status check, so a body that is not JSON
            // stops the task in the catch and the list stays as it was.
            String code = jsonWrapper.getString("data");
            switch (response.getStatus()) {
                case OK:
                    // Removal is by object, not by position, so rows that shifted since the dialog
                    // opened do not change which entry goes.
                    owner.owner.cars.remove(owner.car);
                    boolean flag = false;
                    for (Iterator it = owner.owner.cars.iterator(); it.hasNext();) {
                        SelectCarInfo carInfo = (SelectCarInfo) it.next();
                        if (carInfo.isUnlimited()){
                            flag = true;
                            break;
                        }
                    }
                    // Example: deleting the default car from [A(default), B, C] leaves [B, C] with
                    // no flag, so B becomes default. Deleting the only car leaves an empty list
                    // and nothing is set.
                    if (!flag && owner.owner.cars.size() != 0)
                        ((SelectCarInfo) owner.owner.cars.get(0)).setUnlimited(true);
                    owner.owner.notifyDataSetChanged();
                    owner.owner.activity.adjustListHeight();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

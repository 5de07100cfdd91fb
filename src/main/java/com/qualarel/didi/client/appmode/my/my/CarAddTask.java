/*
 * Runs on the UI thread after an add-car request answers. On OK status it copies the activity's
 * selectedCar into a new SelectCarInfo, takes the new entry's id from the response's "data" field,
 * puts it at the head of carList and refreshes the adapter and the list height. Other statuses
 * change nothing, and a JSON parse failure is only printed.
 */
package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.http.ResponseListener.Response;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * func: 获取汽车管理页面请求回调
 */
class CarAddTask implements Runnable {
    final CarAddCallback owner;
    final Response response;
    CarAddTask(CarAddCallback owner, Response response) {
        this.owner = owner;
        this.response = response;
    }
    @Override
    public void run() {
        try {
            // The body is parsed before the status is checked, so a body that is not JSON ends in
            // the catch for every status and nothing is added.
            JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    SelectCarInfo car = new SelectCarInfo();
                    car.setBrandName(owner.activity.selectedCar.getBrandName());
                    car.setModelName(owner.activity.selectedCar.getModelName());
                    car.setDetailName(owner.activity.selectedCar.getDetailName());
                    car.setBrandId(owner.activity.selectedCar.getBrandId());
                    car.setModelId(owner.activity.selectedCar.getModelId());
                    car.setDetailId(owner.activity.selectedCar.getDetailId());
                    car.setId(jsonWrapper.getString("data"));
                    if (owner.activity.selectedCar.getLogo().startsWith("http://"))
                        car.setLogo(owner.activity.selectedCar.getLogo());
                    else
                        car.setLogo("http://src.app-host.example/app" + owner.activity.selectedCar.getLogo());
                    // The first car added to an empty list gets the unlimited flag, which
                    // CarListAdapter shows as the default icon.
                    if (owner.activity.carList.size() == 0)
                        car.setUnlimited(true);
                    // Index 0 puts the new car at the top. adjustListHeight is called after the
                    // adapter is notified, so it sees the new item.
                    owner.activity.carList.add(0, car);
                    owner.activity.carAdapter.notifyDataSetChanged();
                    owner.activity.adjustListHeight();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

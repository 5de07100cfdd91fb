/*
 * Carries the adapter and the car being deleted from deleteCar through to the server response. It
 * then posts a CarDeleteResultTask on the activity's UI thread, so the list is changed there.
 */
package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.http.ResponseListener.Response;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;

/**
 * func: 车辆删除请求回调
 */
class CarDeleteResponseCallback implements ResponseListener {
    final CarListAdapter owner;
    final SelectCarInfo car;

    CarDeleteResponseCallback(CarListAdapter owner, SelectCarInfo car) {
        this.owner = owner;
        this.car = car;
    }

    @Override
    public void onResponse(Response response) {
        owner.activity.runOnUiThread(new CarDeleteResultTask(this, response));
    }
}

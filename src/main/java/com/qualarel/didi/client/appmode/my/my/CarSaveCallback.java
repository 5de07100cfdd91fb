/*
 * Keeps the car being saved together with the activity, so the save response can be handled on the
 * UI thread: onResponse wraps both in a CarSaveResponseRunnable and posts it through
 * runOnUiThread.
 */
package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;

class CarSaveCallback implements ResponseListener {

    final PersonalCarManagement activity;
    final SelectCarInfo car;

    CarSaveCallback(PersonalCarManagement act, SelectCarInfo car) {
        activity = act;
        this.car = car;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        activity.runOnUiThread(new CarSaveResponseRunnable(this, response));
    }
}

/*
 * Receives the add-car response on whatever thread delivers it and hands it, with this callback as
 * owner, to a CarAddTask run on the activity's UI thread.
 */
package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.http.ResponseListener.Response;

/**
 * func: 汽车管理页面请求回调实现
 */
class CarAddCallback implements ResponseListener {
    final PersonalCarManagement activity;
    CarAddCallback(PersonalCarManagement activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Response response) {
        // Posting to the UI thread lets CarAddTask change carList and the adapter where Android
        // views may be touched.
        activity.runOnUiThread(new CarAddTask(this, response));
    }
}

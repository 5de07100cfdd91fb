/*
 * Takes the car list HTTP response and posts a CarLoadTask with it through runOnUiThread, so it is
 * handled on the UI thread whichever thread delivers it.
 */
package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.http.ResponseListener;

class CarLoadCallback implements ResponseListener {

    final PersonalCarManagement activity;

    CarLoadCallback(PersonalCarManagement act) {
        activity = act;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        activity.runOnUiThread(new CarLoadTask(this, response));
    }
}

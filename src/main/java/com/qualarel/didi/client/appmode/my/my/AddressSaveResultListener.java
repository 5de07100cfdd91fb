/*
 * Forwards each save-address response to the activity's handler as a message with what 0, leaving
 * parsing and UI work to AddressSaveHandler on the main thread.
 */
package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.http.ResponseListener;

class AddressSaveResultListener implements ResponseListener {
    final PersonalAddShippingAddress activity;

    AddressSaveResultListener(PersonalAddShippingAddress activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        activity.handler.sendMessage(activity.handler.obtainMessage(0, response));
    }
}

/*
 * Response listener for address requests other than the list fetch; it forwards the response to
 * the activity's handler with what 2 and the constructor's argument in arg1.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;

class AddressManagementRequestListener implements ResponseListener {
    final PersonalAddressManagement activity;
    final int argument;

    AddressManagementRequestListener(PersonalAddressManagement activity, int arg) {
        this.activity = activity;
        this.argument = arg;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        Message msg = activity.handler.obtainMessage(0, response);
        msg.what = 2;
        msg.arg1 = this.argument;
        activity.handler.sendMessage(msg);
    }
}

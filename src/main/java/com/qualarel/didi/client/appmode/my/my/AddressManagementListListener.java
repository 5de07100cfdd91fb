/*
 * Response listener for the address-list request; it forwards each response to the activity's
 * handler as a message with what set to 1.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;

class AddressManagementListListener implements ResponseListener {

    final PersonalAddressManagement activity;

    AddressManagementListListener(PersonalAddressManagement activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        Message msg = activity.handler.obtainMessage(0, response);
        // Overwrites the what of 0 given to obtainMessage, which selects the handler's
        // list-parsing branch.
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}

/*
 * Moves a shipping-address server response onto the editor's main-thread handler, tagging it with
 * the what code chosen at construction.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;

class ResultForwardCallback implements ResponseListener {

    final PersonalEditShippingAddress activity;
    final int what;

    ResultForwardCallback(PersonalEditShippingAddress activity, int what) {
        this.activity = activity;
        this.what = what;
    }

    @Override
    public void onResponse(Response response) {
        Message msg = this.activity.handler.obtainMessage(0, response);
        // obtainMessage sets what to 0, so it is overwritten here. EditAddressResultHandler only
        // acts on what 3.
        msg.what = this.what;
        this.activity.handler.sendMessage(msg);
    }
}

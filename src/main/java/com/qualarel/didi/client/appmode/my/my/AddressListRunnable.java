/*
 * Deferred task that issues the address-list POST with the captured parameters, mode true and the
 * view; PersonalRequest.loadAddressList posts it to a view so the request starts from that view's
 * UI thread.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

import java.util.HashMap;

class AddressListRunnable implements Runnable {
    final PersonalRequest request;
    final HashMap<String, String> params;
    final View v;

    AddressListRunnable(PersonalRequest request, HashMap<String, String> params, View v) {
        this.request = request;
        this.params = params;
        this.v = v;
    }

    @Override
    public void run() {
        request.startPost("http://www.qualarel.com/api4/user/getAddressList", params, true, v);
    }
}

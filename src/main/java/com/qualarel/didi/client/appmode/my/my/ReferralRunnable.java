/*
 * Deferred referral-list request: run issues the referral POST with the captured parameters, mode
 * true and the view, and loadReferral posts it to that view.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

import java.util.HashMap;

class ReferralRunnable implements Runnable {
    final PersonalRequest request;
    final HashMap<String, String> params;
    final View v;

    ReferralRunnable(PersonalRequest request, HashMap<String, String> params, View v) {
        this.request = request;
        this.params = params;
        this.v = v;
    }

    @Override
    public void run() {
        request.startPost("http://www.qualarel.com/api4/user/referral", params, true, v);
    }
}

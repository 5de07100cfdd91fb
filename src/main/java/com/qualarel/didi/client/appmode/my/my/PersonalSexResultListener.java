/*
 * Response listener held by the sex-selection screen; it keeps the activity reference and takes no
 * action on a response.
 */
package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.http.ResponseListener;

class PersonalSexResultListener implements ResponseListener {
    final PersonalSex activity;

    PersonalSexResultListener(PersonalSex activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
    }
}

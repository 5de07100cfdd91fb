/*
 * Forwards every response, whatever its status, to BonusNotActivate's handler as message code 0,
 * with the Response as the message object. Handling therefore happens on that handler's thread.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.common.http.ResponseListener;

class NotActivateCallback implements ResponseListener {
    final BonusNotActivate activity;

    NotActivateCallback(BonusNotActivate activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        activity.handler.sendMessage(activity.handler.obtainMessage(0, response));
    }
}

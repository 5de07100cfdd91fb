/*
 * Carries the demand IQ from DemandEventListener.onDemand until the merchant-info response
 * arrives, then hands both to handleDemandResult. A JSONException from that call is logged and
 * printed, so a bad response body adds no message and goes no further.
 */
package com.qualarel.didi.client.common.chat.manager;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;

import org.json.JSONException;

class DemandResponseCallback implements ResponseListener {
    final DemandEventListener owner;
    final DemandIQ msg;

    DemandResponseCallback(final DemandEventListener owner, final DemandIQ demandIq) {
        this.owner = owner;
        msg = demandIq;
    }

    @Override
    public void onResponse(Response response) {
        try {
            this.owner.handleDemandResult(response, this.msg);
        } catch (JSONException e) {
            Logger.logD("MyOnDemandEventListener", "addXmppDemandMsg is false");
            e.printStackTrace();
        }
    }
}

package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.common.DebugLog;

class ReconnectTask implements Runnable {

    final JsonResponseHandler parent;

    ReconnectTask(JsonResponseHandler parent){
        this.parent = parent;
    }

    /**
     * Hides the loading indicator before reissuing getReceivedRedpackets with the original params
     * and view.
     */
    @Override
    public void run() {
        parent.controller.request.hideLoading();
        DebugLog.logDebug("JL","RECONNECT");
        parent.controller.request.getReceivedRedpackets(parent.params, parent.view);

    }
}

/*
 * Turns connection results into ImService notifications: success goes through notifyResult and
 * failures through state codes.
 */
package com.mellalix.xmpp.core.service;

import org.jivesoftware.smack.XMPPException;

/**
 * XMPPConnection连接状态回调.
 */
class ConnectionCallbackImpl implements ConnectionCallback {

    final ImService service;

    ConnectionCallbackImpl(ImService imservice) {
        service = imservice;
    }

    public void onSuccess() {
        service.notifyResult(0, null);
    }

    public void onError(Exception e) {
        // An XMPPException reports state 39 and leaves the service running. An
        // IllegalStateException is ignored. Any other exception reports state 37 and then calls
        // stopSelf with start id 1.
        if (e instanceof XMPPException) {
            service.notifyState(39);
        } else if (!(e instanceof IllegalStateException)) {
            service.notifyState(37);
            service.stopSelf(1);
        }
    }
}

/*
 * Sends one red packet list request for a PromoteRecordFragment when loadRecords' delayed post
 * runs.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import com.qualarel.didi.client.ClientApplication;

class RequestRunnable implements Runnable {
    final PromoteRecordFragment fragment;
    final boolean refresh;

    RequestRunnable(PromoteRecordFragment promoteRecordFragment, boolean b) {

        fragment = promoteRecordFragment;
        refresh = b;
    }

    @Override
    public void run() {
        // refresh holds loadRecords' isFromCache argument: true passes anchorView and true, and
        // false passes null and false. Both send the login token, the current lastId and
        // recordType.
        if (refresh) {
            fragment.requestTask.getRedPacketListByUser(ClientApplication.getInstance().getLoginInfo().getToken(),
                    fragment.lastId, fragment.recordType, fragment.anchorView, true);
        } else {
            fragment.requestTask.getRedPacketListByUser(ClientApplication.getInstance().getLoginInfo().getToken(),
                    fragment.lastId, fragment.recordType, null, false);
        }
    }
}

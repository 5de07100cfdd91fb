/*
 * Redraws the promotion record list after a removal. It notifies the adapter, lets the fragment
 * update its empty view, logs the type, and reports the type and detail to the parent page through
 * onError.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import com.qualarel.didi.client.common.logging.Logger;

class PromoteRecordRefresher implements Runnable {
    final PromoteRecordCallback owner;

    PromoteRecordRefresher(PromoteRecordCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.notifyDataSetChanged();
        owner.adapter.fragment.updateEmptyView();
        Logger.logDebug("PromoteRecordFragment","type:" +owner.type);
        owner.adapter.fragment.parentPage.onError(owner.type,owner.detail);
    }
}

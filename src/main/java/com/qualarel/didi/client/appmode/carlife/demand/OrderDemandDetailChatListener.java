/*
 * Receives demand messages for the detail page and posts each one, wrapped in an
 * OrderDemandDetailChatUpdater, to the page's UI thread.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.common.chat.manager.DemandIQ;
import com.qualarel.didi.client.common.chat.manager.DemandManager;

class OrderDemandDetailChatListener implements DemandManager.DemandListener {
    final OrderDemandDetail detail;

    OrderDemandDetailChatListener(OrderDemandDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onDemand(DemandIQ message) {
        detail.runOnUiThread(new OrderDemandDetailChatUpdater(this, message));
    }
}

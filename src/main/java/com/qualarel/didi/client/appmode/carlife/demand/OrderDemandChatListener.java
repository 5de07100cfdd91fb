/*
 * Receives demand messages from DemandManager and passes each one to an OrderDemandChatUpdater,
 * run on the demand screen's UI thread, where the list and adapter are touched.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.common.chat.manager.DemandIQ;
import com.qualarel.didi.client.common.chat.manager.DemandManager;

class OrderDemandChatListener implements DemandManager.DemandListener {
    final OrderDemand demand;

    OrderDemandChatListener(OrderDemand demand) {
        this.demand = demand;
    }

    @Override
    public void onDemand(DemandIQ message) {
        demand.runOnUiThread(new OrderDemandChatUpdater(this, message));
    }
}

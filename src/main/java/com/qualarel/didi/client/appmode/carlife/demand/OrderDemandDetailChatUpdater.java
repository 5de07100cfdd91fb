/*
 * On the UI thread, reloads the detail page's responder list when a confirm message names the
 * demand the page shows.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.common.chat.manager.DemandIQ;

class OrderDemandDetailChatUpdater implements Runnable {
    final OrderDemandDetailChatListener listener;
    final DemandIQ message;

    OrderDemandDetailChatUpdater(OrderDemandDetailChatListener listener, DemandIQ message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        switch (message.getAction()) {
            case ACTION_CONFIRM:
                // The page's did field holds the shown demand's id, and messages about other
                // demands are ignored.
                if (message.getDemandId().equals(listener.detail.did)) {
                    listener.detail.loadResponders(null);
                }
                break;
        }
    }
}

/*
 * Applies one demand message to the demand list on the UI thread. For a confirm action it finds
 * the listed demand with the message's id, raises its grab count, sets a new status and redraws
 * the list through the adapter.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.appmode.carlife._beans.DemandBean;
import com.qualarel.didi.client.common.chat.manager.DemandIQ;
import java.util.List;

class OrderDemandChatUpdater implements Runnable {
    final OrderDemandChatListener listener;
    final DemandIQ message;

    OrderDemandChatUpdater(OrderDemandChatListener listener, DemandIQ message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        // Only the confirm action is handled, and other actions change nothing.
        switch (message.getAction()) {
            case ACTION_CONFIRM:
                // Stops at the first bean whose id matches. If none matches, the message is
                // dropped and the list is not redrawn.
                for (DemandBean bean : (List<DemandBean>) listener.demand.demands) {
                    if (bean.getDid().equals(message.getDemandId())) {
                        // The count is kept as text, so it is parsed, incremented and turned back
                        // into a string, e.g. "4" becomes "5".
                        bean.setGrabnum(Integer.parseInt(bean.getGrabnum()) + 1 + "");
                        bean.setDemand_status("3");
                        listener.demand.adapter.notifyDataSetChanged();
                        return;
                    }
                }
                break;
        }
    }
}

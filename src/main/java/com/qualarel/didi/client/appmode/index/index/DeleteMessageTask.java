/*
 * Removes one message and reloads the list. It looks up the bean at the position its
 * ClickDelayListener captured, deletes it by id through DynamicMsgManager, and asks the fragment
 * to refresh.
 */
package com.qualarel.didi.client.appmode.index.index;

import com.qualarel.didi.client.common.chat.beans.DynamicMsgBean;
import com.qualarel.didi.client.common.chat.manager.DynamicMsgManager;

class DeleteMessageTask implements Runnable {
    final ClickDelayListener listener;

    DeleteMessageTask(ClickDelayListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Reads the adapter's current items at run time, 300 ms after the click, using the
        // position captured at bind time.
        DynamicMsgBean msg = (DynamicMsgBean) this.listener.adapter.items.get(this.listener.position);
        DynamicMsgManager.getInstance().deleteMsgByType(msg.get_id());
        // Starts the reload so the deleted row disappears; refreshMessages does nothing when no
        // user is logged in.
        this.listener.adapter.fragment.refreshMessages();
    }
}

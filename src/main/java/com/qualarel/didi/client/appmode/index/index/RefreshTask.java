package com.qualarel.didi.client.appmode.index.index;

import com.qualarel.didi.client.common.chat.manager.DynamicMsgManager;

/**
 * Reloads every row loaded so far in one query, keeping the same depth after a delete. For
 * example, page 3 asks for (0, 30).
 */
class RefreshTask implements Runnable {
    final DynamicListFragment owner;

    RefreshTask(DynamicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.messages = DynamicMsgManager.getInstance().getDynamicMsgs(0, this.owner.page * 10);
        this.owner.getActivity().runOnUiThread(new RefreshUiTask(this, DynamicMsgManager.getInstance().getUnreadCount()));
    }
}

package com.qualarel.didi.client.appmode.index.index;

import com.qualarel.didi.client.common.chat.manager.DynamicMsgManager;
import com.qualarel.didi.client.common.login.LoginJudge;

/**
 * Appends the next page. For example, moving to page 3 asks for (20, 10).
 */
class LoadMoreTask implements Runnable {
    final DynamicListFragment owner;

    LoadMoreTask(DynamicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // An interruption is printed and the load still goes ahead.
            Thread.sleep(300L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        DynamicListFragment dynamicListFragment = this.owner;
        // Incremented before the fetch, so page always counts the pages held.
        dynamicListFragment.page++;
        if (LoginJudge.isLoggedIn()) {
            this.owner.messages.addAll(DynamicMsgManager.getInstance().getDynamicMsgs((this.owner.page - 1) * 10, 10));
        }
        this.owner.getActivity().runOnUiThread(new LoadMoreUiTask(this, DynamicMsgManager.getInstance().getUnreadCount()));
    }
}

/*
 * Reloads the first page on a worker thread. It resets page to 1 and, when logged in, replaces
 * messages with up to 10 messages from offset 0. When logged out it clears the list on the UI
 * thread instead. Last, it reads the unread count and posts LoadMessagesUiTask to update the list
 * and footer.
 */
package com.qualarel.didi.client.appmode.index.index;

import com.qualarel.didi.client.common.chat.manager.DynamicMsgManager;
import com.qualarel.didi.client.common.login.LoginJudge;

class LoadMessagesTask implements Runnable {
    final HomePageActivity.RefreshCallback callback;
    final DynamicListFragment owner;

    LoadMessagesTask(DynamicListFragment owner, HomePageActivity.RefreshCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.owner.page = 1;
        if (LoginJudge.isLoggedIn()) {
            // Assigns a new list, which the adapter only sees once refreshAdapter hands it over.
            this.owner.messages = DynamicMsgManager.getInstance().getDynamicMsgs(0, 10);
        } else {
            this.owner.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadMessagesTask.this.owner.messages.clear();
                }
            });
        }
        // The count is read on this worker thread. UI runnables run in posting order, so a
        // logged-out clear happens before this update.
        this.owner.getActivity().runOnUiThread(new LoadMessagesUiTask(this, DynamicMsgManager.getInstance().getUnreadCount()));
    }
}

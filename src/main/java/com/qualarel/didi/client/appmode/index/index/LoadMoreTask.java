/*
 * Fetches the next page on a worker thread after a 300 ms pause, asking for 10 messages from
 * offset page * 10. Holding one page (page 1) fetches offset 10. It reads the unread count on this
 * thread, then posts one UI runnable that bumps page, appends the batch and runs LoadMoreUiTask
 * inline.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.app.Activity;

import com.qualarel.didi.client.common.chat.manager.DynamicMsgManager;
import com.qualarel.didi.client.common.login.LoginJudge;

import java.util.Collection;

class LoadMoreTask implements Runnable {
    final DynamicListFragment owner;

    LoadMoreTask(DynamicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        final DynamicListFragment dynamicListFragment = this.owner;
        // Incremented on the UI thread together with the append, so page always counts the pages held.
        final Collection fetched = LoginJudge.isLoggedIn() ? DynamicMsgManager.getInstance().getDynamicMsgs(dynamicListFragment.page * 10, 10) : null;
        final LoadMoreUiTask uiTask = new LoadMoreUiTask(this, DynamicMsgManager.getInstance().getUnreadCount());
        Activity activity = this.owner.getActivity();
        // When the fragment is detached nothing is posted, so page and the list stay unchanged.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dynamicListFragment.page++;
                // Logged out, nothing is fetched or appended, yet page still advances.
                if (fetched != null) {
                    dynamicListFragment.messages.addAll(fetched);
                }
                // Runs after the append so the refresh and the footer check see the new size.
                uiTask.run();
            }
        });
    }
}

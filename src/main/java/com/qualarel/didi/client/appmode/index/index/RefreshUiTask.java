/*
 * Finishes a refresh on the UI thread. It rebinds the list and keeps the footer only while fewer
 * messages are held than count. Unlike the other finishing tasks, it touches neither loading nor a
 * callback.
 */
package com.qualarel.didi.client.appmode.index.index;

class RefreshUiTask implements Runnable {
    final int count;
    final RefreshTask task;

    RefreshUiTask(RefreshTask task, int count) {
        this.task = task;
        this.count = count;
    }

    @Override
    public void run() {
        this.task.owner.refreshAdapter();
        this.task.owner.setCanLoadMore(this.task.owner.messages.size() < this.count);
    }
}

/*
 * Finishes a first-page load on the UI thread. It rebinds the list and keeps the footer only while
 * fewer messages are held than count, so 10 held of 25 keeps it and 25 of 25 hides it. Then it
 * calls any callback.
 */
package com.qualarel.didi.client.appmode.index.index;

class LoadMessagesUiTask implements Runnable {
    final int count;
    final LoadMessagesTask task;

    LoadMessagesUiTask(LoadMessagesTask task, int count) {
        this.task = task;
        this.count = count;
    }

    @Override
    public void run() {
        this.task.owner.refreshAdapter();
        this.task.owner.setCanLoadMore(this.task.owner.messages.size() < this.count);
        if (this.task.callback != null) {
            this.task.callback.onComplete();
        }
    }
}

package com.qualarel.didi.client.appmode.index.index;

/**
 * Finishes a page append on the UI thread. It rebinds, keeps the footer while fewer messages are
 * held than count, and clears loading so a later scroll can fetch again.
 */
class LoadMoreUiTask implements Runnable {
    final int count;
    final LoadMoreTask task;

    LoadMoreUiTask(LoadMoreTask task, int count) {
        this.task = task;
        this.count = count;
    }

    @Override
    public void run() {
        this.task.owner.refreshAdapter();
        this.task.owner.setCanLoadMore(this.task.owner.messages.size() < this.count);
        this.task.owner.loading = false;
    }
}

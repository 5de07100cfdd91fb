package com.qualarel.didi.client.appmode.my.shopmanager;

/**
 * 笔记适配器刷新 Runnable，在 UI 线程通知列表刷新。
 *
 * @see NoteStatsCallback
 */
class NoteAdapterRefresher implements Runnable {

    /** 所属回调引用，用于访问 fragment 实例 */
    final NoteStatsCallback callback;

    NoteAdapterRefresher(NoteStatsCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs through runOnUiThread, so the adapter is notified on the UI thread.
     */
    @Override
    public void run() {
        callback.fragment.notesAdapter.notifyDataSetChanged();
    }
}

/*
 * Finishes a load cycle on the UI thread. It points the adapter at the fragment's records,
 * redraws, clears loading, stops both XListView indicators and updates the empty view.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

class UpdateListRunnable implements Runnable {
    final PromoteRecordFragment fragment;

    UpdateListRunnable(PromoteRecordFragment promoteRecordFragment) {

        fragment = promoteRecordFragment;
    }

    @Override
    public void run() {

        fragment.adapter.setRecords(fragment.records);
        fragment.adapter.notifyDataSetChanged();
        fragment.loading = false;
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
        fragment.updateEmptyView();
    }
}

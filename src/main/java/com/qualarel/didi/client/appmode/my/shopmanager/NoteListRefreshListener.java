/*
 * Starts list requests for the pull gestures of the XListView in ShopNotesFragment. The shared
 * refreshing flag allows one request at a time. NoteListHandler clears the flag when the reply
 * arrives.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.views.XListView;

/**
 * 笔记列表刷新/加载更多监听器。
 *
 * <p>实现 {@link XListView.XListViewListener}，分别处理下拉刷新和上拉加载更多。
 *
 * @see ShopNotesFragment#loadNotes(boolean)
 */
class NoteListRefreshListener implements XListView.XListViewListener {

    /** 所属 Fragment 引用，供回调内部访问刷新标记与加载方法 */
    final ShopNotesFragment fragment;

    NoteListRefreshListener(ShopNotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.refreshing) { //开始刷新
            fragment.refreshing = true;
            fragment.notesListView.setPullLoadEnable(false);
            // Resetting to page 1 makes NoteListHandler clear the old rows. Load-more stays
            // disabled until the reply decides whether more pages exist.
            fragment.pageIndex = 1;
            fragment.loadNotes(false); //数据请求完成后 结束刷新
        }
    }

    @Override
    public void onLoadMore() {
        if (!fragment.refreshing) {
            // The page number goes up before the request, so loadNotes asks for the next page.
            fragment.pageIndex++;
            fragment.refreshing = true;
            fragment.loadNotes(false);
        }
    }
}

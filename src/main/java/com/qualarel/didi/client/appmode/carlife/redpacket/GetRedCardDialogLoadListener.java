/*
 * Requests the next page of red bags when the dialog's list asks for more. Pull-to-refresh does
 * nothing.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import com.qualarel.didi.client.common.views.XListView;

class GetRedCardDialogLoadListener implements XListView.XListViewListener {
    final GetRedCardDialog owner;

    GetRedCardDialogLoadListener(GetRedCardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Skips the request while one is pending. Further loads stay blocked until the owner
        // resets loading.
        if (!owner.loading) {
            // 调接口
            owner.loading = true;
            owner.loadRedBags(String.valueOf(owner.type), String.valueOf(owner.page), false);
        }
    }
}

/*
 * Switches from search results back to the history view and rebuilds the history adapter on every
 * click.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class ShowListClickListener implements View.OnClickListener {

    final DiDiAroundServiceLocation activity;

    ShowListClickListener(DiDiAroundServiceLocation diDiAroundServiceLocationActivity) {
        activity = diDiAroundServiceLocationActivity;

    }

    @Override
    public void onClick(View view) {
        // History and record views are shown, and the no-info and result views hidden, so only one
        // panel is visible.
        activity.historyList.setVisibility(View.VISIBLE);
        activity.recordLayout.setVisibility(View.VISIBLE);
        activity.noInfoLayout.setVisibility(View.GONE);
        activity.addressListView.setVisibility(View.GONE);
        // 设置搜索历史列表的adapter
        activity.historyAdapter = activity.new HistoryAdapter(activity.getHistory());
        activity.historyList.setAdapter(activity.historyAdapter);
    }
}

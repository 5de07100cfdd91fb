package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

/**
 * Switches to the history view. The adapter is rebuilt from the current history on every click.
 */
class ShowListClickListener implements View.OnClickListener {

    final DiDiAroundServiceLocation outer;

    ShowListClickListener(DiDiAroundServiceLocation diDiAroundServiceLocationActivity) {
        outer = diDiAroundServiceLocationActivity;

    }

    @Override
    public void onClick(View view) {
        outer.historyList.setVisibility(View.VISIBLE);
        outer.recordLayout.setVisibility(View.VISIBLE);
        outer.noInfoLayout.setVisibility(View.GONE);
        outer.addressListView.setVisibility(View.GONE);
        // 设置搜索历史列表的adapter
        outer.historyAdapter = outer.new HistoryAdapter(outer.getHistory());
        outer.historyList.setAdapter(outer.historyAdapter);
    }
}

/*
 * UI-thread runnable built with a SearchTimeoutTask. It dismisses the loading dialog and shows the
 * same no-info state that search failures show.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class ShowErrorRunnable implements Runnable {

    final DiDiAroundServiceLocation.SearchTimeoutTask task;

    ShowErrorRunnable(DiDiAroundServiceLocation.SearchTimeoutTask searchTimeoutTask) {
        task = searchTimeoutTask;

    }

    @Override
    public void run() {
        task.activity.dismissLoadingDialog();
        task.activity.noInfoLayout.setVisibility(View.VISIBLE);
        task.activity.addressListView.setVisibility(View.GONE);
        task.activity.recordLayout.setVisibility(View.GONE);
    }

}

package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

/**
 * Shows the same error state as a failed search: the dialog is dismissed and the no-info layout is
 * shown.
 */
class ShowErrorRunnable implements Runnable {

    final DiDiAroundServiceLocation.SearchTimeoutTask outer;

    ShowErrorRunnable(DiDiAroundServiceLocation.SearchTimeoutTask searchtimeouttask) {
        outer = searchtimeouttask;

    }

    @Override
    public void run() {
        outer.outer.dismissLoadingDialog();
        outer.outer.noInfoLayout.setVisibility(View.VISIBLE);
        outer.outer.addressListView.setVisibility(View.GONE);
        outer.outer.recordLayout.setVisibility(View.GONE);
    }

}

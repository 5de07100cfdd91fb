/*
 * Closes the location screen, first dismissing the loading dialog if it is still showing.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class DismissAndFinishClickListener implements View.OnClickListener {

    final DiDiAroundServiceLocation activity;

    DismissAndFinishClickListener(DiDiAroundServiceLocation diDiAroundServiceLocationActivity) {
        activity = diDiAroundServiceLocationActivity;

    }

    @Override
    public void onClick(View view) {
        // Dismissing before finish keeps a showing dialog from outliving its activity window.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();
        activity.finish();
    }
}

package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class DismissAndFinishClickListener implements View.OnClickListener {

    final DiDiAroundServiceLocation outer;

    DismissAndFinishClickListener(DiDiAroundServiceLocation diDiAroundServiceLocationActivity) {
        outer = diDiAroundServiceLocationActivity;

    }

    @Override
    public void onClick(View view) {
        // The loading dialog is dismissed only if it exists and is showing, and always before
        // finish().
        if (outer.loadingDialog != null && outer.loadingDialog.isShowing())
            outer.loadingDialog.dismiss();
        outer.finish();
    }
}

package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

/**
 * No answer in time; the page stays open so the user can submit again.
 */
class EvaluateTimeoutUiUpdate implements Runnable {

    final EvaluateLoadCallback owner;

    EvaluateTimeoutUiUpdate(EvaluateLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TipsToast.showTips(owner.evaluate.getApplicationContext(), owner.evaluate.getResources()
                .getString(R.string.serve_evalute_internet_no), 0);
    }
}

package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.views.TipsToast;

/**
 * Shows the server's info text; the page stays open so the user can submit again.
 */
class EvaluateFailedUiUpdate implements Runnable {

    final EvaluateLoadCallback owner;
    final String message;

    EvaluateFailedUiUpdate(EvaluateLoadCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        TipsToast.showTips(owner.evaluate.getApplicationContext(), message, 0);
    }
}

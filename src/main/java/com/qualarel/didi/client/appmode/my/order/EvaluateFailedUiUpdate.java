package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.views.TipsToast;

/**
 * Shows a failure message, such as the server's info text; the page stays open so the user can
 * submit again.
 */
class EvaluateFailedUiUpdate implements Runnable {

    final OrderServeEvaluate evaluate;
    final String message;

    EvaluateFailedUiUpdate(OrderServeEvaluate evaluate, String message) {
        this.evaluate = evaluate;
        this.message = message;
    }

    @Override
    public void run() {
        TipsToast.showTips(evaluate.getApplicationContext(), message, 0);
    }
}

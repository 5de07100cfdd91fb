/*
 * Click handler for an OrderServeEvaluate screen that routes the click through onBackPressed, so
 * the activity's own back handling runs.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class EvaluateBackClickListener implements View.OnClickListener {

    final OrderServeEvaluate evaluate;

    EvaluateBackClickListener(final OrderServeEvaluate evaluate) {
        this.evaluate = evaluate;
    }

    @Override
    public void onClick(final View view) {

        evaluate.onBackPressed();
    }
}

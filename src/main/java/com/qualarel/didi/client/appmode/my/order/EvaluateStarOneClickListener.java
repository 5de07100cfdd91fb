/*
 * Click handler for the first star of an OrderServeEvaluate screen; each click passes rating 1 to
 * selectRating.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class EvaluateStarOneClickListener implements View.OnClickListener {
    final OrderServeEvaluate evaluate;

    EvaluateStarOneClickListener(final OrderServeEvaluate evaluate) {
        this.evaluate = evaluate;
    }

    @Override
    public void onClick(final View view) {
        evaluate.selectRating(1);
    }
}

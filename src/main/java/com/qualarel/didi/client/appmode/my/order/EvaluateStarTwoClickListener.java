/*
 * Click handler for the second star of an OrderServeEvaluate screen; each click passes rating 2 to
 * selectRating.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class EvaluateStarTwoClickListener implements View.OnClickListener {
    final OrderServeEvaluate evaluate;

    EvaluateStarTwoClickListener(final OrderServeEvaluate evaluate) {
        this.evaluate = evaluate;
    }

    @Override
    public void onClick(final View view) {
        evaluate.selectRating(2);
    }
}

/*
 * Click handler for the third star of an OrderServeEvaluate screen; each click passes rating 3 to
 * selectRating.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class EvaluateStarThreeClickListener implements View.OnClickListener {
    final OrderServeEvaluate evaluate;

    EvaluateStarThreeClickListener(final OrderServeEvaluate evaluate) {
        this.evaluate = evaluate;
    }

    @Override
    public void onClick(final View view) {
        evaluate.selectRating(3);
    }
}

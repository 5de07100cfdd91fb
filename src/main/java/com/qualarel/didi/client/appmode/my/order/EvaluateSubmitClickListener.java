/*
 * Validates the OrderServeEvaluate form when submit is clicked and calls submitEvaluate only when
 * every check passes. It first copies the three rating bars' star counts into the screen's point
 * fields. It then requires a chosen point and non-blank content, and for non-logistic orders a
 * nonzero count on each bar, showing a tip for the first check that fails.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

class EvaluateSubmitClickListener implements View.OnClickListener{
    final OrderServeEvaluate evaluate;

    EvaluateSubmitClickListener(final OrderServeEvaluate evaluate) {
        this.evaluate = evaluate;
    }

    @Override
    public void onClick(final View view) {

        evaluate.servicePoint = evaluate.ratingBarOne.getStarNum();
        evaluate.credibilityPoint = evaluate.ratingBarTwo.getStarNum();
        evaluate.attitudePoint = evaluate.ratingBarThree.getStarNum();

        if (evaluate.point == null || evaluate.point.equals("")) {

            TipsToast.showTips(evaluate, evaluate.getResources().getString(R.string.serve_evalute_not_valute),0);
        } else if (evaluate.contentEdit.getText().toString().trim().equals("")) {
            TipsToast.showTips(evaluate, "评价内容不能为空",0);
        } else {

            // Counts are compared as strings, so only the exact text "0" counts as unrated;
            // logistic orders skip all three bar checks.
            if (!evaluate.isLogistic && evaluate.ratingBarOne.getStarNum().equals("0")) {
                TipsToast.showTips(evaluate, evaluate.getResources().getString(R.string.serve_evalute_not_valute_fuwu),0);

            } else if (!evaluate.isLogistic && evaluate.ratingBarTwo.getStarNum().equals("0")) {

                TipsToast.showTips(evaluate, evaluate.getResources().getString(R.string.serve_evalute_not_valute_zhiliang),0);

            } else if (!evaluate.isLogistic && evaluate.ratingBarThree.getStarNum().equals("0")) {

                TipsToast.showTips(evaluate, evaluate.getResources().getString(R.string.serve_evalute_not_valute_taidu),0);
            } else {
               evaluate.submitEvaluate();
            }
        }
    }
}

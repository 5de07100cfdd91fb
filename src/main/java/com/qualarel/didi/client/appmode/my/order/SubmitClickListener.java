package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.views.TipsToast;

/**
 * Submit button handler. It checks the comment text and then each of the three ratings in that
 * order, and shows only the first problem found.
 */
class SubmitClickListener extends ThrottledClickListener {

    final OrderMallEvaluate evaluatePage;

    SubmitClickListener(OrderMallEvaluate evaluatePage) {
        this.evaluatePage = evaluatePage;
    }

    @Override
    public void onSafeClick(View v) {
        // Star values are copied before validation, so they are stored even when a check below
        // fails.
        evaluatePage.serviceStars = evaluatePage.serviceRating.getStarNum();
        evaluatePage.qualityStars = evaluatePage.qualityRating.getStarNum();
        evaluatePage.attitudeStars = evaluatePage.attitudeRating.getStarNum();
        if (evaluatePage.isCommentEmpty(evaluatePage.commentInput)) {
            TipsToast.showTips(evaluatePage, "评价内容不能为空", 0);
        } else if (evaluatePage.serviceRating.getStarNum().equals("0")) {
            TipsToast.showTips(evaluatePage, evaluatePage.getResources()
                    .getString(R.string.mall_evalute_not_valute_fuwu), 0);
        } else if (evaluatePage.qualityRating.getStarNum().equals("0")) {
            TipsToast.showTips(evaluatePage, evaluatePage.getResources()
                    .getString(R.string.mall_evalute_not_valute_zhiliang), 0);
        } else if (evaluatePage.attitudeRating.getStarNum().equals("0")) {
            TipsToast.showTips(evaluatePage, evaluatePage.getResources()
                    .getString(R.string.mall_evalute_not_valute_taidu), 0);
        } else {
            // Resetting this lets the coming upload round submit exactly once.
            evaluatePage.uploadDone = 0;
            evaluatePage.progressDialog.show();
            // Uploading and submitting run off the UI thread.
            new Thread(new SubmitTask(this)).start();
        }
    }
}

/*
 * Submit button of the evaluation page. It copies the three star ratings into the page's score
 * fields, then checks the comments and each rating in a fixed order and shows a toast for the
 * first problem found. When every check passes, it shows the loading dialog and runs SubmitTask on
 * a new thread, which keeps the uploads and the request off the UI thread.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.views.TipsToast;

class SubmitClickListener extends ThrottledClickListener {

    final OrderMallEvaluate evaluatePage;

    SubmitClickListener(OrderMallEvaluate evaluatePage) {
        this.evaluatePage = evaluatePage;
    }

    @Override
    public void onSafeClick(View v) {
        evaluatePage.starScore1 = evaluatePage.starBar1.getStarNum();
        evaluatePage.starScore2 = evaluatePage.starBar2.getStarNum();
        evaluatePage.starScore3 = evaluatePage.starBar3.getStarNum();
        // Comments are checked first, so an empty comment is reported even when a rating is also
        // missing.
        if (evaluatePage.hasEmptyContent(evaluatePage.commentList)) {
            TipsToast.showTips(evaluatePage, "评价内容不能为空", 0);
        } else if (evaluatePage.starBar1.getStarNum().equals("0")) {
            TipsToast.showTips(evaluatePage, evaluatePage.getResources()
                    .getString(R.string.mall_evalute_not_valute_fuwu), 0);
        } else if (evaluatePage.starBar2.getStarNum().equals("0")) {
            TipsToast.showTips(evaluatePage, evaluatePage.getResources()
                    .getString(R.string.mall_evalute_not_valute_zhiliang), 0);
        } else if (evaluatePage.starBar3.getStarNum().equals("0")) {
            TipsToast.showTips(evaluatePage, evaluatePage.getResources()
                    .getString(R.string.mall_evalute_not_valute_taidu), 0);
        } else {
            // This reset lets the upload callback trigger the final submit once for this attempt.
            evaluatePage.extraIndexA = 0;
            evaluatePage.loadingDialog.show();
            new Thread(new SubmitTask(this)).start();
        }
    }
}

package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

/**
 * The comment was saved: result 200 tells OrderServeDetail the order is now commented.
 */
class EvaluateSuccessUiUpdate implements Runnable {

    final EvaluateLoadCallback owner;

    EvaluateSuccessUiUpdate(EvaluateLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TipsToast.showTips(owner.evaluate.getApplicationContext(), owner.evaluate.getResources()
                .getString(R.string.mall_evalute_finish_valute), 0);
        owner.evaluate.setResult(200);
        owner.evaluate.finish();
    }
}

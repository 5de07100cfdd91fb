/*
 * Opens the EvaluationRecovery screen when a control in the evaluation article list is tapped,
 * going through the adapter's fragment.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class EvaluationRecoveryClickListener extends ThrottledClickListener {
    final EvaluationArticleFragment.EvaluationArticleAdapter owner;

    EvaluationRecoveryClickListener(EvaluationArticleFragment.EvaluationArticleAdapter evaluationArticleAdapter) {
        this.owner = evaluationArticleAdapter;
    }

    @Override
    public void onSafeClick(View view) {
        // The fragment's activity is the intent context, and the intent carries no extras, so
        // EvaluationRecovery gets no item data from here.
        this.owner.fragment.startActivity(new Intent(this.owner.fragment.getActivity(), EvaluationRecovery.class));
    }
}

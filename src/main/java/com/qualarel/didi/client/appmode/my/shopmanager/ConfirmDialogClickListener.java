/*
 * Opens a two-button reminder dialog from the evaluation article adapter. Clicks arrive in
 * onSafeClick, the hook of ThrottledClickListener, and the user's choice goes to
 * ConfirmDialogCallback.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.views.RemindDialog;

class ConfirmDialogClickListener extends ThrottledClickListener {
    final EvaluationArticleFragment.EvaluationArticleAdapter owner;

    ConfirmDialogClickListener(EvaluationArticleFragment.EvaluationArticleAdapter evaluationArticleAdapter) {
        this.owner = evaluationArticleAdapter;
    }

    @Override
    public void onSafeClick(View view) {
        // All three strings, the item message and the cancel and OK labels, come from the
        // fragment's resources. Passing this lets the callback reach the same adapter and
        // fragment.
        new RemindDialog(this.owner.fragment.getActivity(), this.owner.fragment.getResources().getString(R.string.evaluation_article_list_item_show_toast), this.owner.fragment.getResources().getString(R.string.publish_demand_express_cacnel), this.owner.fragment.getResources().getString(R.string.dialog_ok), new ConfirmDialogCallback(this)).show();
    }
}

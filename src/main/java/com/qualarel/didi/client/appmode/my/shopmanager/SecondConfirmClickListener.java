/*
 * Opens a reminder dialog for an item of the evaluation article adapter with its own message
 * string, and sends the user's choice to SecondConfirmCallback.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.views.RemindDialog;

class SecondConfirmClickListener extends ThrottledClickListener {
    final EvaluationArticleFragment.EvaluationArticleAdapter owner;

    SecondConfirmClickListener(EvaluationArticleFragment.EvaluationArticleAdapter evaluationArticleAdapter) {
        this.owner = evaluationArticleAdapter;
    }

    @Override
    public void onSafeClick(View view) {
        // Differs from ConfirmDialogClickListener only in the message resource, since the two
        // button labels are shared. Passing this gives the callback the same adapter.
        new RemindDialog(this.owner.fragment.getActivity(), this.owner.fragment.getResources().getString(R.string.evaluation_article_list_item_show_toast5), this.owner.fragment.getResources().getString(R.string.publish_demand_express_cacnel), this.owner.fragment.getResources().getString(R.string.dialog_ok), new SecondConfirmCallback(this)).show();
    }
}

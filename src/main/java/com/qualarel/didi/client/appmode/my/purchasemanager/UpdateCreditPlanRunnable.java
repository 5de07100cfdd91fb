/*
 * Shows a loaded credit plan on the UI thread. It dismisses the loading dialog, animates the limit
 * view, sets two text labels, and installs a new CreditPlanAdapter that reports selection changes
 * to a SelectionChangeListener.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.CategoryBean;
import com.qualarel.didi.client.appmode.my.adapters.CreditPlanAdapter;

class UpdateCreditPlanRunnable implements Runnable {

    final CreditPlanListener parent;
    final CategoryBean       creditPlanBean;

    UpdateCreditPlanRunnable(CreditPlanListener parent, CategoryBean creditPlanBean) {

        this.parent = parent;
        this.creditPlanBean = creditPlanBean;
    }

    @Override
    public void run() {

        if (parent.activity.loadingDialog != null) {

            parent.activity.loadingDialog.dismiss();
        }
        // title and subtitle must hold numeric strings, or parseFloat throws
        // NumberFormatException.
        parent.activity.limitView.setTotal(Float.parseFloat(creditPlanBean.getTitle()));
        parent.activity.limitView.setAmount(Float.parseFloat(creditPlanBean.getSubtitle()));
        parent.activity.limitView.startAnimation();
        parent.activity.monthText.setText(creditPlanBean.getLinkUrl());
        parent.activity.allText.setText(creditPlanBean.getIconUrl());
        parent.activity.creditAdapter = new CreditPlanAdapter(parent.activity, creditPlanBean.getItems());
        parent.activity.creditAdapter.setListener(new SelectionChangeListener(this));
        parent.activity.creditList.setAdapter(parent.activity.creditAdapter);
        // The bottom bar starts hidden so that SelectionChangeListener slides it in on the first
        // selection.
        parent.activity.bottomLayout.setVisibility(View.GONE);
    }
}

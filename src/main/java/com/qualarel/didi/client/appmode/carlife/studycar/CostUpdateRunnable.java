/*
 * Copies the quoted "cost" into StudyCarActivity.budget and into the cost text view; it touches a
 * view, so it must run on the UI thread.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import com.qualarel.didi.client.common.utils.JsonWrapper;

class CostUpdateRunnable implements Runnable {
    final CostLoadListener parent;
    final JsonWrapper data;
    
    CostUpdateRunnable(final CostLoadListener parent, final JsonWrapper data) {
        this.parent = parent;
        this.data = data;
    }
    
    @Override
    public void run() {
        parent.activity.budget = data.getString("cost");
        // Shows the same value just stored in budget, read again from data.
        parent.activity.tvCost.setText(data.getString("cost") + "");
    }
}

/*
 * Receives the cost guide response and posts it to the UI thread as CostsDisplayRunnable, which
 * does all parsing; sid is kept here because that runnable reads it to pick the text set.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import com.qualarel.didi.client.common.http.ResponseListener;

/**
 * 费用Json读取
 */
class CostsLoadListener implements ResponseListener {
    final StudyCarCosts costs;
    final String sid;
    
    CostsLoadListener(final StudyCarCosts costs, final String sid) {
        this.costs = costs;
        this.sid = sid;
    }
    
    @Override
    public void onResponse(ResponseListener.Response response) {
        costs.runOnUiThread(new CostsDisplayRunnable(this, response));
    }
}

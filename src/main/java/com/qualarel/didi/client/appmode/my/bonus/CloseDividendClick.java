/*
 * Plain click listener that calls finish on MyDividendNum for every click, with no throttling.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

class CloseDividendClick implements View.OnClickListener {
    final MyDividendNum activity;

    CloseDividendClick(MyDividendNum activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

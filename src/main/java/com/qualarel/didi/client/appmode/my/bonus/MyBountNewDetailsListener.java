/*
 * On a click that reaches onSafeClick, opens BounsDetails through its start helper with "0" and an
 * empty string; the record listener passes "1" instead.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class MyBountNewDetailsListener extends ThrottledClickListener {

    final MyBountNew activity;

    MyBountNewDetailsListener(MyBountNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        BounsDetails.start(activity, "0", "");
    }
}

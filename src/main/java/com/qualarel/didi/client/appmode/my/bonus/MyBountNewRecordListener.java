/*
 * Opens BounsDetails through its start helper with "1" and an empty string, the counterpart of the
 * details listener that passes "0".
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class MyBountNewRecordListener extends ThrottledClickListener {

    final MyBountNew activity;

    MyBountNewRecordListener(MyBountNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        BounsDetails.start(activity, "1", "");
    }
}

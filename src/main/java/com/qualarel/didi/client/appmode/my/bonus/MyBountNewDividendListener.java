/*
 * Opens the MyDividendNum activity from MyBountNew when ThrottledClickListener passes a click
 * through to onSafeClick.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class MyBountNewDividendListener extends ThrottledClickListener {

    final MyBountNew activity;

    MyBountNewDividendListener(MyBountNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        activity.startActivity(new Intent(activity, MyDividendNum.class));
    }
}

package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my.order.Order;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.IntentHelper;

/**
 * 我的订单单击触发事件
 *
 * A view click-listener which opens the login view if the current user is not
 * logged in, and otherwise goes to the order view
 */
class OrderClickListener extends ThrottledClickListener {

    final PersonalMainActivity activity;

    OrderClickListener(PersonalMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        // Logged-out users are sent to login; the order page opens only for logged-in users.
        if (LoginJudge.isLoggedIn()) {
            activity.startActivity(new Intent(activity, Order.class));
        } else {
            IntentHelper.openLogin(activity);
        }
    }

}

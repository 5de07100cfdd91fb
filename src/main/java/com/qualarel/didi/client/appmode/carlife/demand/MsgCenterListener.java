/*
 * Click listener that opens MsgCenterActivity from the order detail activity with a plain intent
 * carrying no extras.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.chat.chat.MsgCenterActivity;

class MsgCenterListener implements View.OnClickListener {


    final OrderDiDiDetailActivity activity;

    MsgCenterListener(OrderDiDiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MsgCenterActivity.class);
        activity.startActivity(intent);
    }
}

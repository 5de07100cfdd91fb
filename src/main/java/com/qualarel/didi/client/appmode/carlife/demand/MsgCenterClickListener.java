/*
 * Opens the message centre screen on click. The demand info activity is not finished, unlike in
 * SendDemandClickListener, so it stays beneath the new screen.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.chat.chat.MsgCenterActivity;

class MsgCenterClickListener implements View.OnClickListener{
    final DiDiDemandInfoActivity activity;
    MsgCenterClickListener(DiDiDemandInfoActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {

        // 进入消息中心
        Intent chatIntent = new Intent(activity, MsgCenterActivity.class);
        activity.startActivity(chatIntent);
    }
}

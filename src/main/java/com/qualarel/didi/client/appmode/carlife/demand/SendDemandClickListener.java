/*
 * On click, opens OrderDemand with is_from_send_demand set to true and finishes the info activity.
 * Going back from OrderDemand therefore does not return to it.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Intent;
import android.view.View;

class SendDemandClickListener implements View.OnClickListener{
    final DiDiDemandInfoActivity activity;
    SendDemandClickListener(DiDiDemandInfoActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, OrderDemand.class);
        intent.putExtra("is_from_send_demand", true);
        activity.startActivity(intent);
        activity.finish();
    }
}

/*
 * Handles the order submit response for StudyCarInfoActivity: on OK it opens OrderDemand with
 * "is_from_send_demand" set to true and closes this screen; any other status posts
 * OrderErrorRunnable to toast the server message.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.content.Intent;

import com.qualarel.didi.client.appmode.carlife.demand.OrderDemand;
import com.qualarel.didi.client.common.http.ResponseListener;

/**
 * 订单提交
 */
class OrderDemandListener implements ResponseListener {
    final StudyCarInfoActivity activity;
    
    OrderDemandListener(final StudyCarInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(final ResponseListener.Response response) {
        switch (response.getStatus()) {
            case OK:
                Intent intent = new Intent(activity, OrderDemand.class);
                intent.putExtra("is_from_send_demand", true);
                activity.startActivity(intent);
                // Finishing after the start means pressing back in OrderDemand does not return to
                // this screen.
                activity.finish();
                break;

            default:
                // 其它错误信息
                activity.runOnUiThread(new OrderErrorRunnable(this, response));
                break;
        }
    }
}

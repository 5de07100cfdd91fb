/*
 * Handles the result of a request to end a demand. On success it moves to the OrderDemand screen
 * through StartOrderDemandRunnable. On failure it shows the server's info text as a short toast.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.widget.Toast;

import com.qualarel.didi.client.common.ResultInfo;
import com.qualarel.didi.client.common.ResultListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.ToastUtil;

class DemandEndCallback implements ResultListener{
    final DiDiDemandInfoActivity activity;
    DemandEndCallback(DiDiDemandInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResultInfo result) {
        Logger.logDebug("jdoe", "结束需求成功");
        // The screen change is posted to the UI thread because it starts an activity and finishes
        // this one.
        activity.runOnUiThread(new StartOrderDemandRunnable(this));
    }
    @Override
    public void onFailure(ResultInfo result) {
        Logger.logDebug("jdoe", "结束需求失败");
        // Appending "" means a null info is shown as the text "null" instead of throwing.
        activity.showMessage(result.getInfo()+"", Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_NOIMG);
    }
}

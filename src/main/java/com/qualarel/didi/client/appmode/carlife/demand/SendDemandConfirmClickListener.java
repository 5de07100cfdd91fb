/*
 * When the send button is clicked, sends the demand at once if a car is selected. Otherwise it
 * shows a reminder dialog whose SendDemandDialogListener lets the user set up a car or send
 * anyway.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.RemindDialog;

class SendDemandConfirmClickListener implements View.OnClickListener {
    final DiDiSendDemandActivity activity;

    SendDemandConfirmClickListener(DiDiSendDemandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 	判断是否设置有效车辆
        if (!activity.carSelected) {
            new RemindDialog(activity,
                    activity.getString(R.string.didi_send_demand_dialog_content),
                    activity.getString(R.string.didi_send_demand_dialog_cancel),
                    activity.getString(R.string.didi_send_demand_dialog_sure),
                    new SendDemandDialogListener(this)).show();
        } else {
            // The request uses the map fragment's current select mode.
            activity.getRequest(activity.mapFragment.getSelectMode());
        }
    }
}

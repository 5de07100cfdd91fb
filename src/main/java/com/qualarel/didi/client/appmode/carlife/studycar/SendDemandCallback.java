/*
 * Forwards a send-demand response to the UI thread as SendDemandResultTask, which parses it and
 * acts on its status.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import com.qualarel.didi.client.common.http.ResponseListener;

/**
 * 发送需求回调
 */
class SendDemandCallback implements ResponseListener {
    final StudyCarActivity activity;
    
    SendDemandCallback(StudyCarActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(ResponseListener.Response response) {
        activity.runOnUiThread(new SendDemandResultTask(this, response));
    }
}

/*
 * Shows a fixed short toast saying the demand could not be sent; SendDemandResponseListener posts
 * it to the UI thread when the status is not "1".
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.widget.Toast;

class SendDemandFailToast implements Runnable {
    final SendDemandResponseListener owner;
    
    SendDemandFailToast(final SendDemandResponseListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        Toast.makeText(owner.activity, "需求发送失败", Toast.LENGTH_SHORT).show();
    }
}

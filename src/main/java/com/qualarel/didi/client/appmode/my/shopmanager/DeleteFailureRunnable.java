/*
 * Shows a short toast saying the delete failed and asking the user to check the network.
 * DeleteResponseListener2 posts it to the UI thread when the status is not "1".
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.widget.Toast;
import com.qualarel.didi.client.common.views.TipsToast;

class DeleteFailureRunnable implements Runnable {

    final DeleteResponseListener2 listener;

    DeleteFailureRunnable(DeleteResponseListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        TipsToast.makeText(listener.activity, "删除失败,请检查网络", Toast.LENGTH_SHORT).show();
    }
}

/*
 * Completes a save on the UI thread. Status "1" passes the reply JSON to onNoteLoaded and closes
 * the screen. Any other status shows a toast that adding the article failed.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.widget.Toast;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.TipsToast;

class SaveResultRunnable implements Runnable {

    final SaveResponseListener listener;
    final String status;
    final JsonWrapper json;

    SaveResultRunnable(SaveResponseListener listener, String status, JsonWrapper json) {
        this.listener = listener;
        this.status = status;
        this.json = json;
    }

    @Override
    public void run() {
        if (status.equals("1")) {
            // The dialog is dismissed in both branches, so it does not stay open after any reply.
            listener.activity.loadingDialog.dismiss();
            listener.activity.onNoteLoaded(json);
            listener.activity.finish();
        } else {
            listener.activity.loadingDialog.dismiss();
            TipsToast.makeText(listener.activity, "添加文章失败,请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}

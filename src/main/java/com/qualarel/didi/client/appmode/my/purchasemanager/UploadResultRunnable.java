/*
 * Runs on the UI thread once an upload batch ends. A non-empty uploaded list lets the activity go
 * on through uploadImages. An empty list dismisses the loading dialog and shows a short "upload
 * failed" toast.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.TipsToast;

import java.util.List;

class UploadResultRunnable implements Runnable {

    final List list;
    final AddShopUploadCallback callback;

    UploadResultRunnable(AddShopUploadCallback callback, List list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        // Any uploaded entry counts as success. This check does not tell a partial upload from a
        // full one.
        if(this.list.size() > 0) {
            this.callback.activity.uploadImages();
        } else {
            this.callback.activity.loadingDialog.dismiss();
            TipsToast.makeText(this.callback.activity, "上传失败", Toast.LENGTH_SHORT).show();
        }

    }
}

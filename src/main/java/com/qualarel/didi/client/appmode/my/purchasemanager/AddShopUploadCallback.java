/*
 * Relays image-upload progress from ImageUploadHelper to AddPurchaseShopActivity. Each per-file
 * callback writes the returned URL onto the activity's image item that has the same local path.
 * The final callback hands the uploaded list to UploadResultRunnable, which runs on the UI thread.
 * The activity's imageItems list is the shared state these callbacks change.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.util.Log;

import com.qualarel.didi.client.appmode.my._beans.OrderInfoBean;
import com.qualarel.didi.client.common.utils.ImageUploadHelper;

import java.util.List;

class AddShopUploadCallback implements ImageUploadHelper.UploadListener {

    final AddPurchaseShopActivity activity;

    AddShopUploadCallback(AddPurchaseShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onAllUploaded(List uploaded) {
        // Posted to the UI thread because the runnable dismisses a dialog and shows a toast.
        this.activity.runOnUiThread(new UploadResultRunnable(this, uploaded));
    }

    @Override
    public void onUploaded(String total, String done, String failed, String path, String url) {
        Log.d("Add", "total:" + total + ";dones:" + done + "faids:" + failed);

        // Items are matched by local path, and every item with that path gets the URL, so
        // duplicate entries all receive it. An empty path matches no item.
        for(int i = 0; i < AddShopUploadCallback.this.activity.imageItems.size(); ++i) {
            if(!path.equals("") && path.equals(((OrderInfoBean.ImageItem) AddShopUploadCallback.this.activity.imageItems.get(i)).getPath())) {
                ((OrderInfoBean.ImageItem) AddShopUploadCallback.this.activity.imageItems.get(i)).setUrl(url);
            }
        }

    }
}

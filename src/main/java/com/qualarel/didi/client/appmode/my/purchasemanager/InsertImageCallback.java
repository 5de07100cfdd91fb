/*
 * Load callback for one image of the description. A success is posted to the UI thread as
 * InsertBitmapRunnable, which stores the bitmap under path in the shared imageMap. A failure
 * lowers the activity's expected imageCount so the remaining loads can still trigger
 * insertContent.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import com.qualarel.didi.client.common.cache.BitmapCallback;

class InsertImageCallback implements BitmapCallback {

    ShopDescribeActivity activity;
    HashMap imageMap;
    String path;
    List urls;

    public InsertImageCallback(ShopDescribeActivity activity, HashMap imageMap, String path, List urls) {
        this.activity = activity;
        this.imageMap = imageMap;
        this.path = path;
        this.urls = urls;
    }

    @Override
    public void onStart() {
        Log.d("ShopDescribeActivity", "");
    }

    @Override
    public void onSuccess(final Bitmap bitmap) {
        Log.d("ShopDescribeActivity", "");
        activity.runOnUiThread(new InsertBitmapRunnable(this, bitmap));

    }

    @Override
    public void onFailure() {
        Log.d("ShopDescribeActivity", "");
        // Example: with imageCount 3 and one failure the target drops to 2, so insertContent runs
        // after the second success.
        activity.imageCount--;
    }
}

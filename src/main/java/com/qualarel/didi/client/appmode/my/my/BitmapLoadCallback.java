/*
 * Bitmap-loading callback bound to a recommend list adapter; it keeps the adapter reference and
 * takes no action on start, success or failure.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.graphics.Bitmap;

import com.qualarel.didi.client.common.cache.BitmapCallback;

/**
 * Description: 加载图片时候的回调
 */
class BitmapLoadCallback implements BitmapCallback {
    final RecommendFragment.RecommendListAdapter listener;


    BitmapLoadCallback(RecommendFragment.RecommendListAdapter listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Bitmap bm) {

    }

    @Override
    public void onFailure() {

    }
}

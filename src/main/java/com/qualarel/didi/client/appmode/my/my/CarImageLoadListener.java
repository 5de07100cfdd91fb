/*
 * Passes a BitmapCallback to ImageLoader for each car logo. All three callbacks are empty, so the
 * start, success and failure of a load need no extra handling here.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.graphics.Bitmap;

import com.qualarel.didi.client.common.cache.BitmapCallback;

/**
 * func: 汽车列表元素载入回调 BitmapCallback
 */
class CarImageLoadListener implements BitmapCallback{
    final CarListAdapter owner;
    CarImageLoadListener(CarListAdapter owner) {
        this.owner = owner;
    }
    @Override
    public void onStart() {

    }
    @Override
    public void onSuccess(Bitmap bitmap) {

    }
    @Override
    public void onFailure() {

    }
}

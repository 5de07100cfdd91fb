/*
 * Runs the load's RefreshCallback onComplete on the UI thread; it is posted only when that
 * callback is non-null.
 */
package com.qualarel.didi.client.appmode.index.index;

class FinishLoadRunnable implements Runnable{
    final BrandListCallback callback;

    FinishLoadRunnable(BrandListCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.callback.onComplete();
    }
}

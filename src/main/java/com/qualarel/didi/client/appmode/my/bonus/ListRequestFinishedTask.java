/*
 * Runnable posted from HeroListResponseHandler's finally block, so the callback's onFinish runs on
 * the UI thread after each hero-list response.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class ListRequestFinishedTask implements Runnable {

    final HeroListResponseHandler parent;
    ListRequestFinishedTask(HeroListResponseHandler parent){
        this.parent = parent;
    }
    @Override
    public void run() {
        parent.callback.onFinish();

    }
}

/*
 * Runnable posted from ShareInfoResponseHandler's finally block, so the callback's onFinish runs
 * on the UI thread after each share-info response.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class ShareRequestFinishedTask implements Runnable {
    final ShareInfoResponseHandler parent;
    ShareRequestFinishedTask(ShareInfoResponseHandler parent){
        this.parent = parent;
    }
    @Override
    public void run() {
        parent.callback.onFinish();
    }
}

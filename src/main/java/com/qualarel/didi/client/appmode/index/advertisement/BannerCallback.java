/*
 * HTTP listener for the banner request. It hands each response to BannerResponseParser on the
 * manager's activity UI thread, so parsing and popup creation run there whichever thread delivers
 * the reply.
 */
package com.qualarel.didi.client.appmode.index.advertisement;

import com.qualarel.didi.client.common.http.ResponseListener;

class BannerCallback implements ResponseListener {

    final AdvertisementManager manager;

    BannerCallback(AdvertisementManager manager){
        this.manager = manager;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        manager.activity.runOnUiThread(new BannerResponseParser(this,response));
    }
}

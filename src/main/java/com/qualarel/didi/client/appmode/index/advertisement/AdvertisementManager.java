/*
 * Entry point for the home-screen advertisement. loadBanner sends a banner request, and its
 * callback parses the reply and calls showBanner. showBanner waits 500 ms before BannerTask builds
 * the popup.
 */
package com.qualarel.didi.client.appmode.index.advertisement;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

public class AdvertisementManager {

    Activity activity;
    View anchorView;

    public AdvertisementManager(Activity activity, View view) {
        this.activity = activity;
        anchorView = view;
    }

    public void loadBanner(){
        BannerRequest request = new BannerRequest(new BannerCallback(this));
        request.requestBannerList("2","2");
    }

    final void showBanner(String picUrl, String title, String type, String href){
        // The Handler binds to the calling thread's looper. The parser calls this on the UI
        // thread, so the task runs there too.
        Handler handler = new Handler();
        handler.postDelayed(new BannerTask(this,href,type,title,picUrl), 500);
    }

}

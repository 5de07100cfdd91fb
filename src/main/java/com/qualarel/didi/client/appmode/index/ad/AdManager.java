package com.qualarel.didi.client.appmode.index.ad;

import android.app.Activity;
import android.widget.ImageView;

import com.qualarel.didi.client.appmode.index.advertisement.AdvertisementManager;

/**
 * 首页右上角的广告图标：点击时重新取广告并弹出广告窗
 */
public class AdManager {
    private Activity activity;
    private ImageView adImage;

    public AdManager(Activity activity, ImageView adImage) {
        this.activity = activity;
        this.adImage = adImage;
    }

    public void handleClick() {
        new AdvertisementManager(activity, adImage).loadBanner();
    }
}

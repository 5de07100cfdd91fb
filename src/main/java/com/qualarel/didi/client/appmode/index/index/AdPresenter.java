package com.qualarel.didi.client.appmode.index.index;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.index.ad.AdManager;
import com.qualarel.didi.client.appmode.index.advertisement.AdvertisementManager;

/**
 * 首页广告：页面打开时取广告并在 anchor 上弹出广告窗；图标的点击交给 AdManager
 */
public class AdPresenter {
    private Activity activity;
    private View anchor;
    private AdManager adManager;

    public AdPresenter(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    public void setAdManager(AdManager adManager) {
        this.adManager = adManager;
        new AdvertisementManager(activity, anchor).loadBanner();
    }
}

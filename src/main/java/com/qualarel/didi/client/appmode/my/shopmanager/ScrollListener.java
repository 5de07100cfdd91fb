/*
 * On every scroll change of the SlideScrollView, asks itemFactory to refresh the images in
 * contentLayout. The scroll offsets are not used.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.views.SlideScrollView;

class ScrollListener implements SlideScrollView.OnScrollChangedListener {

    final PersonalCreateNote activity;

    ScrollListener(PersonalCreateNote activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        activity.itemFactory.refreshImages(activity.contentLayout);
    }
}

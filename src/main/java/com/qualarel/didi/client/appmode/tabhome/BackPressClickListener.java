/*
 * Sends a click on the guide screen's back button to the guide activity's own back-press handling
 * and does nothing else.
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.view.View;

/**
 * 导航页返回按钮
 */
class BackPressClickListener implements View.OnClickListener {
    final DidiClientGuide guide;

    BackPressClickListener(DidiClientGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        guide.onBackPressed();
    }
}

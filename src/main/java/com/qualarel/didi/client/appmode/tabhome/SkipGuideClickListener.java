/*
 * Skip button on the guide: each click opens the tab home screen and closes the guide, without the
 * isNavigating check that the other exits use.
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.logging.Logger;

/**
 * 导航页跳过按钮监听
 */
class SkipGuideClickListener implements View.OnClickListener {
    final DidiClientGuide guide;

    SkipGuideClickListener(DidiClientGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        Logger.logDebug("DidiClientGuide", "跳过引导页启动首页成功");
        guide.startActivity(new Intent(guide, TabHomeActivity.class));
        guide.finish();
    }
}

/*
 * Maps the default-address switch to the editor's defaultFlag: "1" when on and "0" when off. It
 * then calls checkChanged after each toggle.
 */
package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.views.SlipButton;

/**
 * 滑动开关状态监听器。状态变化时更新defaultFlag标记
 *
 */
class SlipSwitchListener implements SlipButton.SlipListener {

    final PersonalEditShippingAddress activity;

    SlipSwitchListener(PersonalEditShippingAddress activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(boolean on) {
        this.activity.defaultFlag = on ? "1" : "0";
        this.activity.checkChanged();

    }

}

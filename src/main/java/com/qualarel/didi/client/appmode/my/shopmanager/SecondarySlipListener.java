/*
 * Shows freightLayout of NewFreightModulActivity when the slip button is switched on. Hides it
 * with GONE when the button is switched off, so the layout takes no space.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import com.qualarel.didi.client.common.views.SlipButton;

/**
 * 次滑块开关监听器。
 *
 * <p>按开关状态切换 freightLayout 的可见性。
 */
class SecondarySlipListener implements SlipButton.SlipListener {
    /** 所属 Activity 引用，供访问布局 */
    final NewFreightModulActivity activity;

    SecondarySlipListener(NewFreightModulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(boolean isChecked) {
        if (isChecked) {
            activity.freightLayout.setVisibility(View.VISIBLE);
        } else {
            activity.freightLayout.setVisibility(View.GONE);
        }
    }
}

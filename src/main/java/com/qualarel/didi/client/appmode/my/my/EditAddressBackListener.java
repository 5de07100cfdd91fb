/*
 * Back button on the shipping-address editor. It calls the activity's onBackPressed, so any back
 * handling the activity overrides also runs.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

/**
 * 返回按钮单击监听器。点击后返回到上一个页面
 *
 */
class EditAddressBackListener implements View.OnClickListener {

    final PersonalEditShippingAddress activity;

    EditAddressBackListener(PersonalEditShippingAddress activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();

    }
}

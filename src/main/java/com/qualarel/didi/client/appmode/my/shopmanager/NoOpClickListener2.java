/*
 * Click listener whose onClick does nothing. It keeps the NewFreightModulActivity passed to its
 * constructor.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

/**
 * 空点击监听器 2，占位实现，无实际功能。
 */
class NoOpClickListener2 implements View.OnClickListener {
    /** 所属 Activity 引用（未使用）*/
    final NewFreightModulActivity activity;

    NoOpClickListener2(NewFreightModulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // no-op
    }
}

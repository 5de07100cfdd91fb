/*
 * Closes the owning NewFreightModulActivity when the view is clicked. It sets no result and keeps
 * no state of its own.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

/**
 * 返回按钮点击监听器。
 *
 * <p>点击后关闭当前 Activity。
 */
class FinishClickListener2 implements View.OnClickListener {
    /** 所属 Activity 引用，供 finish() 调用 */
    final NewFreightModulActivity activity;

    FinishClickListener2(NewFreightModulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

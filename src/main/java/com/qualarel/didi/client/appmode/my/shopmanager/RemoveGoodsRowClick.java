/*
 * Removes one custom freight row from its container and decrements the activity's definedCount.
 * The count must stay equal to the number of rows, because SaveDefinedFreightClick reads children
 * 0 to definedCount - 1.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 删除自定义运费行的点击监听器。
 *
 * <p>删除指定行并递减计数。
 */
class RemoveGoodsRowClick implements View.OnClickListener {
    /** 所属 Activity 引用，供访问计数 */
    final NewFreightModulActivity activity;
    /** 行容器，从中移除行 */
    final LinearLayout container;
    /** 要删除的行视图 */
    final View row;

    RemoveGoodsRowClick(NewFreightModulActivity activity, LinearLayout container, View row) {
        this.activity = activity;
        this.container = container;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        container.removeView(row);
        activity.definedCount--;
    }
}

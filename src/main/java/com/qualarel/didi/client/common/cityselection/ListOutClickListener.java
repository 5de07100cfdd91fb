/*
 * Dismisses the city panel on a click: it plays list_out on selectLayout and later restores the
 * district widgets through ShowViewsRunnable.
 */
package com.qualarel.didi.client.common.cityselection;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.qualarel.didi.client.R;

class ListOutClickListener implements View.OnClickListener {
    final CitySelectList selectList;

    ListOutClickListener(CitySelectList selectList) {
        this.selectList = selectList;
    }

    @Override
    public void onClick(View view) {
        Animation animation = AnimationUtils.loadAnimation(this.selectList, R.anim.list_out);
        this.selectList.selectLayout.startAnimation(animation);
        // 退出动画播放后再恢复显示相关控件
        this.selectList.handler.postDelayed(new ShowViewsRunnable(this), 400L);
    }
}

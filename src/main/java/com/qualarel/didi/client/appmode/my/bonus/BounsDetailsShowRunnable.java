/*
 * Applies one page of an ItemListBean to BounsDetails on the UI thread: shows the content, sets
 * the tip text and its color, appends the rows to dataList and calls onDataLoaded.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.graphics.Color;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ItemListBean;
import com.qualarel.didi.client.common.logging.Logger;

class BounsDetailsShowRunnable implements Runnable {

    final BounsDetailsCallback callback;
    final ItemListBean bean;

    BounsDetailsShowRunnable(BounsDetailsCallback callback, ItemListBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        Logger.logDebug("jl", "requestSuccess: ");
        callback.details.contentLayout.setVisibility(View.VISIBLE);
        callback.details.tipsText.setText(bean.getCode());
        // The status string is used as a color; if Color.parseColor throws for any reason, the tip
        // falls back to #ff5555.
        try {
            callback.details.tipsText.setTextColor(Color.parseColor(bean.getStatus()));
        } catch (Exception e) {
            callback.details.tipsText.setTextColor(Color.parseColor("#ff5555"));
        }
        // Fewer than 15 rows marks the last page; for example 9 rows turns load-more off, while 15
        // keeps it on.
        if (bean.getList().size() < 15)
            callback.details.listView.setPullLoadEnable(false);
        else
            callback.details.listView.setPullLoadEnable(true);
        callback.details.dataList.addAll(bean.getList());
        Logger.logDebug("jl", "beanList: " + callback.details.dataList);
        callback.details.onDataLoaded();
    }
}

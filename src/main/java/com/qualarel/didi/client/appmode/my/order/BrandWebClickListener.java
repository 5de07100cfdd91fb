/*
 * Click handler that opens the order merchant's brand detail web page in CommonNetWebview, with
 * the business name as its title.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import com.qualarel.didi.client.web.webview.CommonNetWebview;
import com.qualarel.didi.client.web.webview.UrlRouter;

class BrandWebClickListener implements View.OnClickListener {

    final OrderMallDetailActivity activity;

    BrandWebClickListener(OrderMallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.merchantId == null || "".equals(activity.merchantId))
            return;//木有id不能跳到品牌详情
        // merchantId and userId are read when the click happens, so the page uses the activity's
        // current values rather than those present when the listener was built.
        UrlRouter.startActivityWithType("http://www.mall.example/web/wechat/brand.html?brandid=" + activity.merchantId + "&userid=" + activity.userId
                , 0, activity.businessName, activity, CommonNetWebview.class);
    }
}

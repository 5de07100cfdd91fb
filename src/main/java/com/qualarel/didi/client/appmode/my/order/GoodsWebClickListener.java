/*
 * Click handler that opens the detail web page for one goods id in CommonNetWebview, titled with
 * the text given at construction.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import com.qualarel.didi.client.web.webview.CommonNetWebview;
import com.qualarel.didi.client.web.webview.UrlRouter;

class GoodsWebClickListener implements View.OnClickListener {

    final OrderMallDetailActivity activity;
    final String goodsId;
    final String title;

    GoodsWebClickListener(OrderMallDetailActivity activity, String goodsId, String title) {
        this.activity = activity;
        this.goodsId = goodsId;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // goodsId and title are fixed at construction, but userId is read from the activity on
        // each click; goodsId is not checked, so a null id is joined in as the text "null".
        UrlRouter.startActivityWithType("http://www.mall.example/web/wechat/goodsmsg.html?goodsid="
                + goodsId + "&userid=" + activity.userId, 0, title, activity, CommonNetWebview.class);
    }
}

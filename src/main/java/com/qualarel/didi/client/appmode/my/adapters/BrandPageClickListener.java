/*
 * Opens the web page of an order row's brand when its shop-name area is clicked, in
 * CommonNetWebview. At click time it reads the brand id and title from the adapter's order at the
 * stored position, and it appends the adapter's user id.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

import com.qualarel.didi.client.web.webview.CommonNetWebview;
import com.qualarel.didi.client.web.webview.UrlRouter;

class BrandPageClickListener implements View.OnClickListener{
    final OrderMallAdapter adapter;
    final int position;
    BrandPageClickListener(OrderMallAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        UrlRouter.startActivityWithType("http://www.brandmall.example/web/wechat/brand.html?brandid=" +
                adapter.orders.get(position).getMid() + "&userid=" + adapter.userId, 0,
                adapter.orders.get(position).getBusinessname(), adapter.activity, CommonNetWebview.class);
    }
}

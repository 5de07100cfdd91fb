package com.qualarel.didi.client.appmode.shop.shop;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qualarel.didi.client.appmode.shop.shop.detail.GoodsDetailsActivity;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

/**
 * 打开一件商品：有网页地址时在网页中打开，否则进入商品详情
 */
public class ProductNavigator {

    public static void navigate(Context context, String goodsId, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, CommonNetWebview.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            context.startActivity(intent);
        } else {
            GoodsDetailsActivity.start(context, goodsId);
        }
    }
}

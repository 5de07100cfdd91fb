/*
 * Runs on the UI thread to fill an OrderServeEvaluate screen from one goods record. It makes
 * serveLayout visible, stores goods_id on the screen and sets the name, total and quantity text.
 * It loads the image only when img is non-empty, and hides the star layout for logistic orders.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class EvaluateGoodsUiUpdate implements Runnable {
    final EvaluateSubmitCallback callback;
    final JsonWrapper goodsInfo;

    EvaluateGoodsUiUpdate(final EvaluateSubmitCallback callback, final JsonWrapper goodsInfo) {
        this.callback = callback;
        this.goodsInfo = goodsInfo;
    }

    @Override
    public void run() {


        callback.evaluate.serveLayout.setVisibility(View.VISIBLE);


        callback.evaluate.goodsId = goodsInfo.getString("goods_id");

        callback.evaluate.nameView.setText(goodsInfo.getString("name"));
        // An order_total of 25.00 and goods_nums of 2 show as ￥25.00 and x2, with no reformatting.
        callback.evaluate.totalView.setText("￥" + goodsInfo.getString("order_total"));
        callback.evaluate.numView.setText("x" + goodsInfo.getString("goods_nums"));
        if (!goodsInfo.getString("img").equals("")) {
            ImageLoader.getInstance().displayImage(goodsInfo.getString("img"), callback.evaluate.commentImage);
        }

        if (callback.evaluate.isLogistic) {
            callback.evaluate.starLayout.setVisibility(View.GONE);
        }


    }
}

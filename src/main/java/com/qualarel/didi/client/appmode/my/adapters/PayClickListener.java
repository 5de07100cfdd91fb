/*
 * Adds every goods item of the clicked order to the shopping cart again. It resets the adapter's
 * pending count, then handles each goods item in one of two ways. A split item sends one request
 * per piece with a PayCallback; any other item sends a single request with its quantity and a
 * ListPayCallback. Each request adds one to the count, and the callbacks open the cart once all
 * have succeeded.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.my._beans.GoodsBean;
import com.qualarel.didi.client.appmode.my._beans.OrderDetailBean;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.DebugLog;

import java.util.HashMap;
import java.util.List;

class PayClickListener implements View.OnClickListener {
    final GiftAdapter adapter;
    final int position;

    PayClickListener(final GiftAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // The user id is refreshed only when logged in; otherwise the previous value, initially
        // empty, is sent.
        if (LoginJudge.isLoggedIn()) {
            adapter.userId = ClientApplication.getInstance().getLoginInfo().getUserId();
        }
        // The reset means a count left over from an earlier click, for example after a failed
        // request, does not hold back this one.
        adapter.successSplitCount = 0;
        //获取goods集合
        final List list = ((OrderDetailBean) adapter.items.get(position)).getItems();
        for (int i = 0; i < list.size(); i++) {

            final String str = ((GoodsBean) list.get(i)).getName();
            DebugLog.logError("", "" + str);
            // The cover-url field holds the quantity and must parse as an int for the check below.
            final String parse = ((GoodsBean) list.get(i)).getCoverUrl();//数量
            DebugLog.logError("", "" + parse);
            if (str.contains("") && Integer.parseInt(parse) > 1) {//拆分商品组合的商品
                DebugLog.logError("", "");
                // Each piece of the name is sent as its own goods id in a separate request.
                final String[] split = str.split("");
                DebugLog.logError("", "" + split.length);
                // The count grows by the number of pieces before their requests go out; for
                // example, 3 pieces add 3.
                adapter.successSplitCount += split.length;//待完成的加购数
                //调用请求方法
                for (int k = 0; k < split.length; k++) {
                    final HashMap params = new HashMap();//请求参数
                    params.put("userid", adapter.userId);
                    params.put("goods_id", split[k]);
                    params.put("num", "");
                    adapter.giftApi.addToCart(params,new PayCallback(this));
                }
            } else {//不拆分,直接加入购物车
                final HashMap params = new HashMap();//请求参数
                DebugLog.logError("", "");
                params.put("userid", adapter.userId);
                params.put("goods_id", str);
                params.put("num", parse);
                adapter.successSplitCount += 1;//待完成的加购数
                adapter.giftApi.addToCart(params,new ListPayCallback(this));
            }
        }
    }
}

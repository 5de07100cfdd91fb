package com.qualarel.didi.client.appmode.my.adapter;

import android.app.Activity;

import com.qualarel.didi.client.appmode.my._beans.GiftDetailBean;

/**
 * 礼物订单详情：订单中每份礼物的领取人头像、昵称、领取时间，行同领取记录
 */
public class GiftOrderAdapter extends ReceiveDetailAdapter {

    public GiftOrderAdapter(GiftDetailBean bean, Activity activity) {
        super(activity, bean.getItems());
    }
}

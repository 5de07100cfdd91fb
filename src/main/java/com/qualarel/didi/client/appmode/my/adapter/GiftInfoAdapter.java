package com.qualarel.didi.client.appmode.my.adapter;

import android.app.Activity;

import com.qualarel.didi.client.appmode.my._beans.GiftDetailBean;

/**
 * 送礼详情的退款列表：每份退回礼物的头像、昵称、时间，行同领取记录
 */
public class GiftInfoAdapter extends ReceiveDetailAdapter {

    public GiftInfoAdapter(GiftDetailBean bean, Activity activity) {
        super(activity, bean.getRefundList());
    }
}

package com.qualarel.didi.client.appmode.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.Coupon;

import java.util.List;

/**
 * 店铺优惠券列表（买家看）：同 my.adapter.CouponAdapter，卖家的"报表"入口不显示
 */
public class CouponAdapter extends com.qualarel.didi.client.appmode.my.adapter.CouponAdapter {

    public CouponAdapter(Context context, List<Coupon> coupons) {
        super(context, coupons);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.shop_coupon_report).setVisibility(View.GONE);
        return view;
    }
}

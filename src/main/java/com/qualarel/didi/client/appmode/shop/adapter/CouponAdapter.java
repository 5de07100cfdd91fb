package com.qualarel.didi.client.appmode.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.Coupon;

import java.util.List;

/**
 * 店铺优惠券列表（买家看）：名称、金额、使用门槛、有效期、张数；卖家的"报表"入口不显示
 */
public class CouponAdapter extends BaseAdapter {
    private Context context;
    private List<Coupon> coupons;

    public CouponAdapter(Context context, List<Coupon> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_coupon, parent, false);
        }
        Coupon coupon = coupons.get(position);
        ((TextView) convertView.findViewById(R.id.shop_coupon_name)).setText(coupon.getName());
        ((TextView) convertView.findViewById(R.id.shop_coupon_money)).setText("￥" + coupon.getMoney());
        ((TextView) convertView.findViewById(R.id.shop_coupon_condition)).setText(
                TextUtils.isEmpty(coupon.getNum()) || "0".equals(coupon.getNum()) ? "无门槛" : "满" + coupon.getNum() + "可用");
        ((TextView) convertView.findViewById(R.id.shop_coupon_time)).setText(coupon.getStime() + " - " + coupon.getEtime());
        ((TextView) convertView.findViewById(R.id.shop_coupon_count)).setText("共" + coupon.getTicketNum() + "张");
        convertView.findViewById(R.id.shop_coupon_report).setVisibility(View.GONE);
        return convertView;
    }
}

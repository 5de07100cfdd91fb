package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.Coupon;
import com.qualarel.didi.client.appmode.my.coupon.ReportFormActivity;

import java.util.List;

/**
 * 店铺优惠券 / 满减活动行：名称、金额、使用门槛、有效期、张数；"报表"打开该券的领用报表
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
        CouponHolder holder;
        if (null == convertView) {
            holder = new CouponHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_coupon, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.shop_coupon_name);
            holder.moneyText = (TextView) convertView.findViewById(R.id.shop_coupon_money);
            holder.conditionText = (TextView) convertView.findViewById(R.id.shop_coupon_condition);
            holder.timeText = (TextView) convertView.findViewById(R.id.shop_coupon_time);
            holder.countText = (TextView) convertView.findViewById(R.id.shop_coupon_count);
            holder.reportText = (TextView) convertView.findViewById(R.id.shop_coupon_report);
            convertView.setTag(holder);
        } else {
            holder = (CouponHolder) convertView.getTag();
        }
        final Coupon coupon = coupons.get(position);
        holder.nameText.setText(coupon.getName());
        holder.moneyText.setText("￥" + coupon.getMoney());
        // A threshold of "" or "0" means the coupon can be used on any amount.
        if (TextUtils.isEmpty(coupon.getNum()) || "0".equals(coupon.getNum())) {
            holder.conditionText.setText("无门槛");
        } else {
            holder.conditionText.setText("满" + coupon.getNum() + "可用");
        }
        holder.timeText.setText(coupon.getStime() + " - " + coupon.getEtime());
        holder.countText.setText("共" + coupon.getTicketNum() + "张");
        holder.reportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportFormActivity.start(context, coupon.getId());
            }
        });
        return convertView;
    }

    class CouponHolder {
        TextView nameText;
        TextView moneyText;
        TextView conditionText;
        TextView timeText;
        TextView countText;
        TextView reportText;
    }
}

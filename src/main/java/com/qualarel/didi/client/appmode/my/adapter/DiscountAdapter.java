package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.Discount;
import com.qualarel.didi.client.appmode.my.coupon.ReportFormActivity;

import java.util.List;

/**
 * 限时折扣活动行：名称、折扣、活动时间、数量；"报表"打开该活动的报表
 */
public class DiscountAdapter extends BaseAdapter {

    private Context context;
    private List<Discount> discounts;

    public DiscountAdapter(Context context, List<Discount> discounts) {
        this.context = context;
        this.discounts = discounts;
    }

    @Override
    public int getCount() {
        return discounts == null ? 0 : discounts.size();
    }

    @Override
    public Object getItem(int position) {
        return discounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscountHolder holder;
        if (null == convertView) {
            holder = new DiscountHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_discount, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.shop_discount_name);
            holder.discountText = (TextView) convertView.findViewById(R.id.shop_discount_value);
            holder.timeText = (TextView) convertView.findViewById(R.id.shop_discount_time);
            holder.countText = (TextView) convertView.findViewById(R.id.shop_discount_count);
            holder.reportText = (TextView) convertView.findViewById(R.id.shop_discount_report);
            convertView.setTag(holder);
        } else {
            holder = (DiscountHolder) convertView.getTag();
        }
        final Discount discount = discounts.get(position);
        holder.nameText.setText(discount.getName());
        holder.discountText.setText(discount.getDiscount() + "折");
        holder.timeText.setText(discount.getStarttime() + " - " + discount.getEndtime());
        holder.countText.setText("共" + discount.getNum() + "件");
        holder.reportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportFormActivity.start(context, discount.getId());
            }
        });
        return convertView;
    }

    class DiscountHolder {
        TextView nameText;
        TextView discountText;
        TextView timeText;
        TextView countText;
        TextView reportText;
    }
}

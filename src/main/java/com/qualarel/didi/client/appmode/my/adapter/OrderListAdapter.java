package com.qualarel.didi.client.appmode.my.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.OrderBean;
import com.qualarel.didi.client.appmode.my.order.OrderMallDetailActivity;
import com.qualarel.didi.client.appmode.my.order.OrderMallEvaluateNew;
import com.qualarel.didi.client.appmode.my.order.OrderMalladdEvaluate;

import java.util.List;

/**
 * 全部订单（OrderAllActivity）：订单号、状态、实付金额。点击打开订单详情；待评价（12）的订单可评价，
 * 已完成（5）的可追加评价，评价页带 isFormOrderAll=3，提交后回到全部订单。状态码同商城订单列表。
 */
public class OrderListAdapter extends BaseAdapter {
    private static final String[] STATES = {"", "等待买家付款", "交易已关闭", "等待卖家发货", "卖家已发货", "已完成",
            "退款中", "退款中", "已退款", "等待卖家发货", "退款中", "已退款", "待评价"};
    private Activity activity;
    private List<OrderBean> orders;

    public OrderListAdapter(Activity activity, List<OrderBean> orders) {
        this.activity = activity;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_order_all, parent, false);
        }
        final OrderBean order = orders.get(position);
        String state = order.getStatus();
        try {
            state = STATES[Integer.parseInt(state)];
        } catch (Exception e) {
            // not one of the mall list's codes: shown as given
        }
        ((TextView) convertView.findViewById(R.id.order_all_no)).setText(order.getOrderNo());
        ((TextView) convertView.findViewById(R.id.order_all_state)).setText(state);
        ((TextView) convertView.findViewById(R.id.order_all_price)).setText("￥" + order.getPayAmount());
        TextView evaluate = (TextView) convertView.findViewById(R.id.order_all_evaluate);
        final boolean toEvaluate = "12".equals(order.getStatus());
        evaluate.setVisibility(toEvaluate || "5".equals(order.getStatus()) ? View.VISIBLE : View.GONE);
        evaluate.setText(toEvaluate ? "评价" : "追加评价");
        evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(toEvaluate ? OrderMallEvaluateNew.class : OrderMalladdEvaluate.class, order, 3);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(OrderMallDetailActivity.class, order, 0);
            }
        });
        return convertView;
    }

    private void open(Class<?> screen, OrderBean order, int fromOrderAll) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("order_id", order.getId());
        if (fromOrderAll != 0) {
            intent.putExtra("isFormOrderAll", fromOrderAll);
        }
        activity.startActivity(intent);
    }
}

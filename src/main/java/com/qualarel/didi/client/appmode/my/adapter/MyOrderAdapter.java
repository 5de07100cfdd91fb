package com.qualarel.didi.client.appmode.my.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.order.OrderNew;

/**
 * 我的页的订单宫格：订单页的两个标签（订单、礼物），点一格打开订单页的该标签
 */
public class MyOrderAdapter extends BaseAdapter {

    private static final String[] TITLES = {"订单", "礼物"};
    private Activity activity;

    public MyOrderAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object getItem(int position) {
        return TITLES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_personal_grid, null);
        }
        ((TextView) convertView.findViewById(R.id.personal_grid_text)).setText(TITLES[position]);
        return convertView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, OrderNew.class);
        intent.putExtra("index", position);
        activity.startActivity(intent);
    }
}

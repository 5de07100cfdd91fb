/*
 * Lists shop types from a list of OrderInfoBean.KeyValue entries, showing each entry's value in a
 * single text view. getShopTypeAt gives callers the typed entry for a position.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.OrderInfoBean;

import java.util.List;

public class ShopTypeAdapter extends BaseAdapter {
    Context content;
    List list;

    public ShopTypeAdapter(Context content, List list) {
        this.content = content;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Requires a non-null list, since size is called without a check.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return getShopTypeAt(position);
    }

    public OrderInfoBean.KeyValue getShopTypeAt(int position) {
        return (OrderInfoBean.KeyValue) list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so rows are never
        // recycled.
        View view = View.inflate(content, R.layout.addshop_shoptype_itme, null);
        TextView vtv = (TextView) view.findViewById(R.id.tV);
        // Only the value is displayed; the whole entry stays reachable through getShopTypeAt.
        vtv.setText(((OrderInfoBean.KeyValue) list.get(position)).value);
        return view;
    }


}

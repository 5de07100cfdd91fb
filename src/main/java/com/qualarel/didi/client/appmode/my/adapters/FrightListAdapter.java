/*
 * Shows a list of FrightBean entries, with each row giving the bean's name and its code in
 * parentheses. Rows are recycled through a FrightItemHolder stored as the view tag. Every getView
 * reads directly from the list passed to the constructor.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.FrightBean;

import java.util.List;

public class FrightListAdapter extends BaseAdapter {

    private List items;
    private Context context;

    public FrightListAdapter(List items, Context context) {
        super();
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Requires a non-null list, since size is called without a check.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so callers must read
        // FrightBean data from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrightItemHolder holder;
        if (null == convertView) {
            holder = new FrightItemHolder();
            // The row is inflated without a parent root, so it takes no layout params from the
            // list.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_setfright, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.adapter_setfright_name_tv);
            holder.addressView = (TextView) convertView.findViewById(R.id.adapter_setfright_address_tv);
            convertView.setTag(holder);
        } else {
            holder = (FrightItemHolder) convertView.getTag();
        }
        holder.nameView.setText(((FrightBean) items.get(position)).getName());
        // A bean whose code is 12 is shown as (12).
        holder.addressView.setText("(" + ((FrightBean) items.get(position)).getCode() + ")");

        return convertView;
    }

    class FrightItemHolder {
        private TextView nameView;
        private TextView addressView;

    }
}

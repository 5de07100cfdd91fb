package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.FreightBean;

import java.util.List;

/** The shop's freight templates (FreightListActivity): one row per template name. */
public class FreightListAdapter extends BaseAdapter {
    private Context context;
    private List<FreightBean> freights;

    public FreightListAdapter(Context context, List<FreightBean> freights) {
        this.context = context;
        this.freights = freights;
    }

    @Override
    public int getCount() {
        return freights.size();
    }

    @Override
    public Object getItem(int position) {
        return freights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_freight_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.freight_list_name)).setText(freights.get(position).getName());
        return convertView;
    }
}

package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ReportItem;

import java.util.List;

/**
 * 活动报表行：用户、时间、金额
 */
public class ReportAdapter extends BaseAdapter {

    private Context context;
    private List<ReportItem> items;

    public ReportAdapter(Context context, List<ReportItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportHolder holder;
        if (null == convertView) {
            holder = new ReportHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report_form, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.report_item_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.report_item_time);
            holder.moneyText = (TextView) convertView.findViewById(R.id.report_item_money);
            convertView.setTag(holder);
        } else {
            holder = (ReportHolder) convertView.getTag();
        }
        ReportItem item = items.get(position);
        holder.nameText.setText(item.getNickname());
        holder.timeText.setText(item.getTime());
        holder.moneyText.setText("￥" + item.getMoney());
        return convertView;
    }

    class ReportHolder {
        TextView nameText;
        TextView timeText;
        TextView moneyText;
    }
}

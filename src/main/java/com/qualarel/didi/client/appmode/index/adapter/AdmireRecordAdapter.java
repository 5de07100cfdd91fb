package com.qualarel.didi.client.appmode.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.bean.AdmireRecord;

import java.util.List;

/**
 * 我的赞赏记录：文章标题、金额、时间
 */
public class AdmireRecordAdapter extends BaseAdapter {
    private Context context;
    private List<AdmireRecord> list;

    public AdmireRecordAdapter(Context context, List<AdmireRecord> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_admire, parent, false);
            convertView.findViewById(R.id.admire_item_avatar).setVisibility(View.GONE);
        }
        AdmireRecord record = list.get(position);
        ((TextView) convertView.findViewById(R.id.admire_item_name)).setText(record.getTitle());
        ((TextView) convertView.findViewById(R.id.admire_item_money)).setText("-" + record.getMoney());
        ((TextView) convertView.findViewById(R.id.admire_item_time)).setText(record.getTime());
        return convertView;
    }
}

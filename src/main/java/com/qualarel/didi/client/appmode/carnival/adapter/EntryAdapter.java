package com.qualarel.didi.client.appmode.carnival.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.bean.EntryInfo;

import java.util.List;

/**
 * 参赛信息的参赛记录行：活动标题、组别、所得积分（同参赛记录页的写法）
 */
public class EntryAdapter extends BaseAdapter {
    private Context context;
    private List<EntryInfo.Record> records;

    public EntryAdapter(Context context, List<EntryInfo.Record> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_entry_record, parent, false);
        }
        EntryInfo.Record record = records.get(position);
        ((TextView) convertView.findViewById(R.id.entry_record_title)).setText(record.getTitle());
        ((TextView) convertView.findViewById(R.id.entry_record_class)).setText(record.getClassName());
        ((TextView) convertView.findViewById(R.id.entry_record_score)).setText(
                "0".equals(record.getScore()) ? "未获得积分" : "获得" + record.getScore() + "积分");
        return convertView;
    }
}

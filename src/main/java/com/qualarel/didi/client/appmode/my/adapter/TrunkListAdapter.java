package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.TrunkInfo;

import java.util.List;

/**
 * TA的尾箱列表：每行一个尾箱（名称、网店链接）
 */
public class TrunkListAdapter extends BaseAdapter {

    private Context context;
    private List<TrunkInfo.TrunkMember> members;

    public TrunkListAdapter(Context context, List<TrunkInfo.TrunkMember> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ta_trunk, null);
        }
        TrunkInfo.TrunkMember member = members.get(position);
        ((TextView) convertView.findViewById(R.id.ta_trunk_name)).setText(member.getName());
        ((TextView) convertView.findViewById(R.id.ta_trunk_link)).setText(member.getLink());
        return convertView;
    }
}

package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.bean.ChannelInfo;

import java.util.List;

/**
 * 选择频道宫格：点一格即选中该频道（单选），getSelectedId 给出选中的频道 id
 */
public class ChannelAdapter extends BaseAdapter {

    private Context context;
    private List<ChannelInfo> channels;
    private int selectedId;

    public ChannelAdapter(Context context, List<ChannelInfo> channels, int selectedId) {
        this.context = context;
        this.channels = channels;
        this.selectedId = selectedId;
    }

    public int getSelectedId() {
        return selectedId;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameText;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_probate_type, null);
            nameText = (TextView) convertView.findViewById(R.id.probate_type_name);
            convertView.setTag(nameText);
        } else {
            nameText = (TextView) convertView.getTag();
        }
        final ChannelInfo channel = channels.get(position);
        nameText.setText(channel.getName());
        nameText.setTextColor(context.getResources().getColor(
                channel.getId() == selectedId ? R.color.color_f5b617 : R.color.color_333333));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = channel.getId();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}

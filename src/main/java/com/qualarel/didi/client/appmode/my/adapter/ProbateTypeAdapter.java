package com.qualarel.didi.client.appmode.my.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ProbateType;
import com.qualarel.didi.client.appmode.my.probate.ProbateTypeActivity;

import java.util.List;

/**
 * 认证类型宫格：点一格即选中，把 id、名称交给页面并显示该类型的说明
 */
public class ProbateTypeAdapter extends BaseAdapter {

    private ProbateTypeActivity activity;
    private List<ProbateType> items;
    private int selectedPosition = -1;

    public ProbateTypeAdapter(ProbateTypeActivity activity, List<ProbateType> items) {
        this.activity = activity;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView nameText;
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_probate_type, null);
            nameText = (TextView) convertView.findViewById(R.id.probate_type_name);
            convertView.setTag(nameText);
        } else {
            nameText = (TextView) convertView.getTag();
        }
        final ProbateType type = items.get(position);
        nameText.setText(type.getName());
        nameText.setTextColor(activity.getResources().getColor(
                position == selectedPosition ? R.color.color_f5b617 : R.color.color_333333));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                activity.setSelectedId(type.getId());
                activity.setSelectedName(type.getName());
                activity.setTipText(type.getTip());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}

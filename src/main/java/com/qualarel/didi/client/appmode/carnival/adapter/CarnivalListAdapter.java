package com.qualarel.didi.client.appmode.carnival.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.SignUpActivity;
import com.qualarel.didi.client.appmode.carnival.bean.CarnivalItem;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.listener.SafeClickListener;

import java.util.List;

/**
 * 嘉年华活动列表：活动行（图片、标题、时间、地点，点击进入报名页）与 type 2 的分组标题行
 */
public class CarnivalListAdapter extends BaseAdapter {
    private Context context;
    private List<CarnivalItem> items;

    public CarnivalListAdapter(Context context, List<CarnivalItem> items) {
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType() == 2 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CarnivalItem item = items.get(position);
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_carnival_section, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.carnival_section_title)).setText("往期活动");
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_carnival_list, parent, false);
        }
        ImageLoader2.load(context, item.getImage(), (ImageView) convertView.findViewById(R.id.carnival_item_image),
                R.drawable.smdd_place_350, R.drawable.smdd_place_350);
        ((TextView) convertView.findViewById(R.id.carnival_item_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.carnival_item_time)).setText(item.getTime());
        ((TextView) convertView.findViewById(R.id.carnival_item_address)).setText(item.getAddress());
        convertView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                SignUpActivity.startWithId(context, item.getId());
            }
        });
        return convertView;
    }
}

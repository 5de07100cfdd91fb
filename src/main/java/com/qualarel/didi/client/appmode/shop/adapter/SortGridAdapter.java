package com.qualarel.didi.client.appmode.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.SortItem;
import com.qualarel.didi.client.appmode.shop.shop.ShopListActivity;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.List;

/**
 * 发现页的分类格子：图标、名称；点开该分类的商品列表（与分类页"更多"同一入口）
 */
public class SortGridAdapter extends BaseAdapter {
    private Context context;
    private List<SortItem> list;

    public SortGridAdapter(Context context, List<SortItem> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_discovery_sort, parent, false);
        }
        final SortItem item = list.get(position);
        ImageLoader2.load(context, item.getImage(), (ImageView) convertView.findViewById(R.id.discovery_sort_image));
        ((TextView) convertView.findViewById(R.id.discovery_sort_name)).setText(item.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopListActivity.start(context, item.getId(), 1);
            }
        });
        return convertView;
    }
}

package com.qualarel.didi.client.appmode.site.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.site.bean.SiteListResponse;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.List;

/**
 * 场地页各列表的一行：图片、名称
 */
public class SiteRowAdapter extends BaseAdapter {
    private Context context;
    private List<SiteListResponse.SiteItem> items;

    public SiteRowAdapter(Context context, List<SiteListResponse.SiteItem> items) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_site_row, parent, false);
        }
        SiteListResponse.SiteItem item = items.get(position);
        ImageLoader2.load(context, item.getImage(), (ImageView) convertView.findViewById(R.id.site_row_image),
                R.drawable.smdd_place_350, R.drawable.smdd_place_350);
        ((TextView) convertView.findViewById(R.id.site_row_name)).setText(item.getName());
        return convertView;
    }
}

/*
 * Fills a ListView with Baidu map PoiInfo entries, showing each entry's name and address in a
 * recycled row. The list is held untyped and cast to PoiInfo for each row, so every element must
 * be a PoiInfo. setItems replaces the whole list and refreshes the view.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.qualarel.didi.client.R;

import java.util.List;

public class PoiAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private int selectedIndex = -1;

    public PoiAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Needs a non-null list, because size() is called on it directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list returns null. A position outside the list still throws from List.get.
        return items != null ? items.get(position) : null;
    }

    public void setItems(List poiInfoList, int selected) {
        items = poiInfoList;
        selectedIndex = selected;
        // notifyDataSetChanged makes the attached ListView call getCount and getView again against
        // the new list.
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiViewHolder holder;
        // A row is inflated only when the ListView offers no recycled view. Its children are
        // looked up once and cached in a holder stored as the view's tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new PoiViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mapview_location_poi_lv_item, null);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.ivMLISelected);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvMLIPoiName);
            holder.addressView = (TextView) convertView.findViewById(R.id.tvMLIPoiAddress);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rlMLPIItem);
            convertView.setTag(holder);
        } else {
            holder = (PoiViewHolder) convertView.getTag();
        }
        // Name and address are rewritten on every call, because a recycled row still shows the
        // previous item's text.
        holder.nameView.setText(((PoiInfo)items.get(position)).name);
        holder.addressView.setText(((PoiInfo)items.get(position)).address);

        return convertView;
    }

    public class PoiViewHolder {
        public RelativeLayout itemLayout;
        public ImageView selectedIcon;
        public TextView nameView;
        public TextView addressView;
    }
}

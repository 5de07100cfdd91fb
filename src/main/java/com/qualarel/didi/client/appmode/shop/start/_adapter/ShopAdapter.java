package com.qualarel.didi.client.appmode.shop.start._adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop.start.bean.ShopItem;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.List;

/**
 * 明星店铺列表：店铺图标、名称、简介（点击由 Shop 的列表处理）
 */
public class ShopAdapter extends BaseAdapter {
    private Context context;
    private List<ShopItem> list;

    public ShopAdapter(Context context, List<ShopItem> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_star_shop, parent, false);
        }
        ShopItem item = list.get(position);
        ImageLoader2.load(context, item.getLogo(), (ImageView) convertView.findViewById(R.id.star_shop_logo));
        ((TextView) convertView.findViewById(R.id.star_shop_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.star_shop_description)).setText(item.getDescription());
        return convertView;
    }
}

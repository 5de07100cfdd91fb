package com.qualarel.didi.client.appmode.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.DiscountDetailBean;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.List;

/**
 * 抢购记录：头像、昵称、数量、时间
 */
public class RecordAdapter extends BaseAdapter {
    private Context context;
    private List<DiscountDetailBean.RecordItem> list;

    public RecordAdapter(Context context, List<DiscountDetailBean.RecordItem> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_discount_record, parent, false);
        }
        DiscountDetailBean.RecordItem item = list.get(position);
        ImageLoader2.load(context, item.getAvatar(), (ImageView) convertView.findViewById(R.id.discount_record_avatar));
        ((TextView) convertView.findViewById(R.id.discount_record_nickname)).setText(item.getNickname());
        ((TextView) convertView.findViewById(R.id.discount_record_num)).setText(item.getNum());
        ((TextView) convertView.findViewById(R.id.discount_record_time)).setText(item.getTime());
        return convertView;
    }
}

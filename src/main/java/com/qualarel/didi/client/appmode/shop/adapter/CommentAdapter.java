package com.qualarel.didi.client.appmode.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.List;

/**
 * 晒图详情的图片：每行一张图（ArticleDetailActivity 交给它的是晒图的图片地址）
 */
public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public CommentAdapter(Context context, List<String> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.details_image_list_item, parent, false);
        }
        ImageLoader2.load(context, list.get(position), (ImageView) convertView.findViewById(R.id.imageView));
        return convertView;
    }
}

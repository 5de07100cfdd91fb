package com.qualarel.didi.client.appmode.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.ShopCommentBean;

import java.util.List;

/**
 * 商品评价列表：昵称、时间、内容
 */
public class CommentAdapter2 extends BaseAdapter {
    private Context context;
    private List<ShopCommentBean> list;

    public CommentAdapter2(Context context, List<ShopCommentBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_comment, parent, false);
        }
        ShopCommentBean comment = list.get(position);
        ((TextView) convertView.findViewById(R.id.comment_nickname)).setText(comment.getNickname());
        ((TextView) convertView.findViewById(R.id.comment_time)).setText(comment.getTime());
        ((TextView) convertView.findViewById(R.id.comment_content)).setText(comment.getContent());
        return convertView;
    }
}

package com.qualarel.didi.client.appmode.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.DiscountComment;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.List;

/**
 * 抢购评论：type 1 的一行是页首图片，其余是评论（头像、昵称、时间、内容）
 */
public class CommentAdapter3 extends BaseAdapter {
    private Context context;
    private List<DiscountComment> list;

    public CommentAdapter3(Context context, List<DiscountComment> list) {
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType() == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscountComment comment = list.get(position);
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.details_image_list_item, parent, false);
            }
            ImageLoader2.load(context, comment.getImageUrl(), (ImageView) convertView.findViewById(R.id.imageView));
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_discount_comment, parent, false);
        }
        ImageLoader2.load(context, comment.getAvatar(), (ImageView) convertView.findViewById(R.id.discount_comment_avatar));
        ((TextView) convertView.findViewById(R.id.discount_comment_nickname)).setText(comment.getNickname());
        ((TextView) convertView.findViewById(R.id.discount_comment_time)).setText(comment.getTime());
        ((TextView) convertView.findViewById(R.id.discount_comment_content)).setText(comment.getContent());
        return convertView;
    }
}

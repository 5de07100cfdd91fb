package com.qualarel.didi.client.appmode.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.bean.ArticleDetail2;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.List;

/**
 * 商家博文的评论列表：头像、昵称、内容、时间
 */
public class IndexCommentAdapter extends BaseAdapter {
    private Context context;
    private List<ArticleDetail2.CommentItem> list;

    public IndexCommentAdapter(Context context, List<ArticleDetail2.CommentItem> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_comment, parent, false);
            convertView.findViewById(R.id.index_comment_praise_layout).setVisibility(View.GONE);
        }
        ArticleDetail2.CommentItem comment = list.get(position);
        ImageLoader2.loadWithSize(context, comment.getAvatar(),
                (ImageView) convertView.findViewById(R.id.index_comment_avatar), 72, 72);
        ((TextView) convertView.findViewById(R.id.index_comment_nickname)).setText(comment.getNickname());
        ((TextView) convertView.findViewById(R.id.index_comment_content)).setText(comment.getContent());
        ((TextView) convertView.findViewById(R.id.index_comment_time)).setText(comment.getTime());
        return convertView;
    }
}

package com.qualarel.didi.client.appmode.index.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.IndexArticleDetailActivity;
import com.qualarel.didi.client.appmode.shop._beans.CommentBean;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.List;

/**
 * 文章详情页的评论列表：头像、昵称、内容、时间、赞。
 * 点内容回复该评论，点其余部分打开评论详情，点赞交给 toggleCommentLike
 */
public class ArticleListAdapter extends BaseAdapter {
    private List<CommentBean> list;
    private IndexArticleDetailActivity activity;

    public ArticleListAdapter(List<CommentBean> list, IndexArticleDetailActivity activity) {
        this.list = list;
        this.activity = activity;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_index_comment, parent, false);
        }
        final CommentBean comment = list.get(position);
        ImageLoader2.loadWithSize(activity, comment.getAvatar(),
                (ImageView) convertView.findViewById(R.id.index_comment_avatar), 72, 72);
        ((TextView) convertView.findViewById(R.id.index_comment_nickname)).setText(comment.getNickname());
        TextView content = (TextView) convertView.findViewById(R.id.index_comment_content);
        content.setText(comment.getContent());
        ((TextView) convertView.findViewById(R.id.index_comment_time)).setText(comment.getTime());
        ((TextView) convertView.findViewById(R.id.index_comment_praise_count)).setText(comment.getPraiseCount());
        ((ImageView) convertView.findViewById(R.id.index_comment_praise_image)).setImageResource(
                "0".equals(comment.getPraiseState()) ? R.drawable.xx_praise : R.drawable.xx_praise_td);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setReplyTarget(comment.getId());
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openComments(comment.getId());
            }
        });
        convertView.findViewById(R.id.index_comment_praise_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toggleCommentLike(comment.getId(), "1".equals(comment.getPraiseState()) ? "cancel" : "", comment);
            }
        });
        return convertView;
    }
}

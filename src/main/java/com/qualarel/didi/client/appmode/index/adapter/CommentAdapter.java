package com.qualarel.didi.client.appmode.index.adapter;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.CommentsDetailActivity;
import com.qualarel.didi.client.appmode.shop._beans.CommentArticleBean;

import java.util.List;

/**
 * 评论详情页的回复列表：点赞交给 CommentsDetailActivity.toggleItemPraise
 */
public class CommentAdapter extends CommentRowAdapter<CommentArticleBean> {
    private CommentsDetailActivity activity;

    public CommentAdapter(CommentsDetailActivity activity, List<CommentArticleBean> list) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    void bindClicks(View row, final CommentArticleBean comment) {
        row.findViewById(R.id.index_comment_praise_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // praiseComment(评论id, action, type)
                activity.toggleItemPraise(comment.getId(), praiseAction(comment), comment);
            }
        });
    }
}

package com.qualarel.didi.client.appmode.index.adapter;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.IndexArticleDetailActivity;
import com.qualarel.didi.client.appmode.shop._beans.CommentBean;

import java.util.List;

/**
 * 文章详情页的评论列表：点内容回复该评论，点其余部分打开评论详情，点赞交给 toggleCommentLike
 */
public class ArticleListAdapter extends CommentRowAdapter<CommentBean> {
    private IndexArticleDetailActivity activity;

    public ArticleListAdapter(List<CommentBean> list, IndexArticleDetailActivity activity) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    void bindClicks(View row, final CommentBean comment) {
        row.findViewById(R.id.index_comment_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setReplyTarget(comment.getId());
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openComments(comment.getId());
            }
        });
        row.findViewById(R.id.index_comment_praise_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toggleCommentLike(comment.getId(), praiseAction(comment), comment);
            }
        });
    }
}

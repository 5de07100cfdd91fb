package com.qualarel.didi.client.appmode.index.adapter;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.IndexVideoDetailActivity;
import com.qualarel.didi.client.appmode.shop._beans.CommentBean;

import java.util.List;

/**
 * 视频详情页的评论列表：点内容回复该评论，点其余部分打开评论详情，点赞交给 toggleCommentPraise
 */
public class RelatedVideoAdapter extends CommentRowAdapter<CommentBean> {
    private IndexVideoDetailActivity activity;

    public RelatedVideoAdapter(List<CommentBean> list, IndexVideoDetailActivity activity) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    void bindClicks(View row, final CommentBean comment) {
        row.findViewById(R.id.index_comment_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.replyTo(comment.getId());
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openCommentDetail(comment.getId());
            }
        });
        row.findViewById(R.id.index_comment_praise_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toggleCommentPraise(comment.getId(), praiseAction(comment), comment);
            }
        });
    }
}

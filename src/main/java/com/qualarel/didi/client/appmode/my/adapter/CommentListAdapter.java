package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.CommentBean;
import com.qualarel.didi.client.appmode.my.shopmanager.CommentReply;

import java.util.List;

/** The shop's comment list (CommentsManager): a comment without the shop's reply can be answered. */
public class CommentListAdapter extends BaseAdapter {
    private Context context;
    private List<CommentBean> comments;

    public CommentListAdapter(Context context, List<CommentBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_manager, parent, false);
        }
        final CommentBean comment = comments.get(position);
        ((TextView) convertView.findViewById(R.id.comment_manager_name)).setText(comment.getUsername());
        ((TextView) convertView.findViewById(R.id.comment_manager_time)).setText(comment.getTime());
        ((TextView) convertView.findViewById(R.id.comment_manager_content)).setText(comment.getContent());
        TextView feedback = (TextView) convertView.findViewById(R.id.comment_manager_feedback);
        TextView reply = (TextView) convertView.findViewById(R.id.comment_manager_reply);
        if (TextUtils.isEmpty(comment.getFeedback())) {
            feedback.setVisibility(View.GONE);
            reply.setVisibility(View.VISIBLE);
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentReply.start(context, comment.getId());
                }
            });
        } else {
            feedback.setVisibility(View.VISIBLE);
            feedback.setText("商家回复：" + comment.getFeedback());
            reply.setVisibility(View.GONE);
        }
        return convertView;
    }
}

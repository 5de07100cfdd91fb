package com.qualarel.didi.client.appmode.carnival.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.bean.CommentPage;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.utils.TimeUtils;
import com.qualarel.didi.client.common.views.RoundedImageView;

import java.util.List;

/**
 * 全部回复的回复行（布局同评论行，只显示头像、昵称、内容、时间）
 */
public class ReplyAdapter extends BaseAdapter {
    private Context context;
    private List<CommentPage.ReplyItem> replies;

    public ReplyAdapter(Context context, List<CommentPage.ReplyItem> replies) {
        this.context = context;
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies == null ? 0 : replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_area_list_item_head, parent, false);
            convertView.findViewById(R.id.comment_praise_ll).setVisibility(View.GONE);
            convertView.findViewById(R.id.probate_img).setVisibility(View.GONE);
            convertView.findViewById(R.id.comment_sex_img).setVisibility(View.GONE);
            convertView.findViewById(R.id.comment_car_logo).setVisibility(View.GONE);
            convertView.findViewById(R.id.comment_car_name).setVisibility(View.GONE);
            convertView.findViewById(R.id.comment_praise_count).setVisibility(View.GONE);
            convertView.findViewById(R.id.comment_praise_img).setVisibility(View.GONE);
            convertView.findViewById(R.id.comment_reply).setVisibility(View.GONE);
        }
        CommentPage.ReplyItem reply = replies.get(position);
        ImageLoader2.loadWithSize(context, reply.getAvatar(),
                (RoundedImageView) convertView.findViewById(R.id.comment_head), 80, 80);
        ((TextView) convertView.findViewById(R.id.comment_name)).setText(reply.getNickname());
        ((TextView) convertView.findViewById(R.id.comment_content)).setText(reply.getContent());
        ((TextView) convertView.findViewById(R.id.comment_time)).setText(TimeUtils.formatTime(reply.getTime()));
        return convertView;
    }
}

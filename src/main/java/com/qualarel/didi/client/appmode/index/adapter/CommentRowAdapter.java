package com.qualarel.didi.client.appmode.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.CommentBean;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.List;

/**
 * 评论行（item_index_comment）：头像、昵称、内容、时间、赞；各列表在 bindClicks 里接上自己的点击
 */
public abstract class CommentRowAdapter<T extends CommentBean> extends BaseAdapter {
    private Context context;
    private List<T> list;

    CommentRowAdapter(Context context, List<T> list) {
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
        }
        T comment = list.get(position);
        ImageLoader2.loadWithSize(context, comment.getAvatar(),
                (ImageView) convertView.findViewById(R.id.index_comment_avatar), 72, 72);
        ((TextView) convertView.findViewById(R.id.index_comment_nickname)).setText(comment.getNickname());
        ((TextView) convertView.findViewById(R.id.index_comment_content)).setText(comment.getContent());
        ((TextView) convertView.findViewById(R.id.index_comment_time)).setText(comment.getTime());
        ((TextView) convertView.findViewById(R.id.index_comment_praise_count)).setText(comment.getPraiseCount());
        ((ImageView) convertView.findViewById(R.id.index_comment_praise_image)).setImageResource(
                "0".equals(comment.getPraiseState()) ? R.drawable.xx_praise : R.drawable.xx_praise_td);
        bindClicks(convertView, comment);
        return convertView;
    }

    /** The praise action for a comment: "cancel" when it is praised already, else "". */
    static String praiseAction(CommentBean comment) {
        return "1".equals(comment.getPraiseState()) ? "cancel" : "";
    }

    abstract void bindClicks(View row, T comment);
}

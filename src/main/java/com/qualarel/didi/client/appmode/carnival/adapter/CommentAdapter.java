package com.qualarel.didi.client.appmode.carnival.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.CommentAreaActivity;
import com.qualarel.didi.client.appmode.carnival.ReplyAllActivity;
import com.qualarel.didi.client.appmode.carnival.bean.CommentInfo;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.utils.TimeUtils;
import com.qualarel.didi.client.common.views.RoundedImageView;

import java.util.List;

/**
 * 评论专区的评论行（布局同全部回复的头部）：点赞/取消点赞交给 CommentAreaActivity.likeComment，
 * 点击评论进入该评论的全部回复
 */
public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<CommentInfo> comments;
    private String type;
    private String rid;

    public CommentAdapter(Context context, List<CommentInfo> comments, String type, String rid) {
        this.context = context;
        this.comments = comments;
        this.type = type;
        this.rid = rid;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_area_list_item_head, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentInfo comment = comments.get(position);
        ImageLoader2.loadWithSize(context, comment.getAvatar(), holder.headImage, 80, 80);
        holder.nameText.setText(comment.getNickname());
        holder.probateImage.setVisibility("1".equals(comment.getProbate()) ? View.VISIBLE : View.GONE);
        if ("1".equals(comment.getSex())) {
            holder.sexImage.setVisibility(View.VISIBLE);
            holder.sexImage.setImageResource(R.drawable.xx_sex_man);
        } else if ("2".equals(comment.getSex())) {
            holder.sexImage.setVisibility(View.VISIBLE);
            holder.sexImage.setImageResource(R.drawable.xx_sex_woman);
        } else {
            holder.sexImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(comment.getCarLogo())) {
            holder.carLogo.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(context, comment.getCarLogo(), holder.carLogo, R.drawable.smdd_place_120,
                    R.drawable.smdd_place_120);
        } else {
            holder.carLogo.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(comment.getCarName())) {
            holder.carNameText.setVisibility(View.VISIBLE);
            holder.carNameText.setText(comment.getCarName());
        } else {
            holder.carNameText.setVisibility(View.INVISIBLE);
        }
        holder.praiseCountText.setText(comment.getPraiseCount());
        holder.contentText.setText(comment.getContent());
        holder.timeText.setText(TimeUtils.formatTime(comment.getTime()));
        if (!TextUtils.isEmpty(comment.getReplyCount()) && !"0".equals(comment.getReplyCount())) {
            holder.replyText.setText(comment.getReplyCount() + "条回复");
        } else {
            holder.replyText.setText("回复");
        }
        if ("0".equals(comment.getIsPraised())) {
            holder.praiseImage.setImageResource(R.drawable.xx_praise);
            holder.praiseCountText.setTextColor(context.getResources().getColor(R.color.color_999999));
        } else {
            holder.praiseImage.setImageResource(R.drawable.xx_praise_td);
            holder.praiseCountText.setTextColor(context.getResources().getColor(R.color.color_f6ce3a));
        }
        holder.praiseLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!LoginHelper.isLogin()) {
                    LoginNavigator.startLogin(context);
                } else if (context instanceof CommentAreaActivity) {
                    ((CommentAreaActivity) context).likeComment(comment.getId(),
                            "0".equals(comment.getIsPraised()) ? "0" : "1", true);
                }
            }
        });
        convertView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ReplyAllActivity.start(context, type, rid, comment.getId());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        LinearLayout praiseLayout;
        RoundedImageView headImage;
        ImageView probateImage, sexImage, carLogo, praiseImage;
        TextView nameText, carNameText, praiseCountText, contentText, timeText, replyText;

        ViewHolder(View view) {
            praiseLayout = (LinearLayout) view.findViewById(R.id.comment_praise_ll);
            headImage = (RoundedImageView) view.findViewById(R.id.comment_head);
            probateImage = (ImageView) view.findViewById(R.id.probate_img);
            nameText = (TextView) view.findViewById(R.id.comment_name);
            sexImage = (ImageView) view.findViewById(R.id.comment_sex_img);
            carLogo = (ImageView) view.findViewById(R.id.comment_car_logo);
            carNameText = (TextView) view.findViewById(R.id.comment_car_name);
            praiseCountText = (TextView) view.findViewById(R.id.comment_praise_count);
            praiseImage = (ImageView) view.findViewById(R.id.comment_praise_img);
            contentText = (TextView) view.findViewById(R.id.comment_content);
            timeText = (TextView) view.findViewById(R.id.comment_time);
            replyText = (TextView) view.findViewById(R.id.comment_reply);
        }
    }
}

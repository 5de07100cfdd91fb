package com.qualarel.didi.client.appmode.my.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.GiftDetailBean;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.List;

/**
 * 礼物领取详情：每位领取人的头像、昵称、领取时间
 */
public class ReceiveDetailAdapter extends BaseAdapter {

    private Activity activity;
    private List<GiftDetailBean.GiftItem> receivers;

    public ReceiveDetailAdapter(GiftDetailBean bean, Activity activity) {
        this(activity, bean.getReceiveList());
    }

    /** The same rows over another list of the gift's people (refunds, the order's gift shares). */
    protected ReceiveDetailAdapter(Activity activity, List<GiftDetailBean.GiftItem> receivers) {
        this.activity = activity;
        this.receivers = receivers;
    }

    @Override
    public int getCount() {
        return receivers == null ? 0 : receivers.size();
    }

    @Override
    public Object getItem(int position) {
        return receivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceiverHolder holder;
        if (null == convertView) {
            holder = new ReceiverHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_gift_receive, null);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.gift_receive_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.gift_receive_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.gift_receive_time);
            convertView.setTag(holder);
        } else {
            holder = (ReceiverHolder) convertView.getTag();
        }
        GiftDetailBean.GiftItem receiver = receivers.get(position);
        holder.avatarImage.setImageResource(R.drawable.user_head);
        if (!TextUtils.isEmpty(receiver.getAvatar())) {
            ImageLoader.getInstance().displayImage(receiver.getAvatar(), holder.avatarImage);
        }
        holder.nameText.setText(receiver.getNickname());
        holder.timeText.setText(receiver.getReceiveTime());
        return convertView;
    }

    class ReceiverHolder {
        ImageView avatarImage;
        TextView nameText;
        TextView timeText;
    }
}

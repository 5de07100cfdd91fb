package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ConsultResponse;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.List;

/**
 * 退款协商记录：头像、昵称、时间、内容
 */
public class ConsultAdapter extends BaseAdapter {

    private Context context;
    private List<ConsultResponse.ConsultItem> consults;

    public ConsultAdapter(Context context, List<ConsultResponse.ConsultItem> consults) {
        this.context = context;
        this.consults = consults;
    }

    @Override
    public int getCount() {
        return consults == null ? 0 : consults.size();
    }

    @Override
    public Object getItem(int position) {
        return consults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_refund_consult, parent, false);
            holder = new ViewHolder();
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.consult_avatar);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.consult_nickname);
            holder.timeText = (TextView) convertView.findViewById(R.id.consult_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.consult_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConsultResponse.ConsultItem item = consults.get(position);
        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatarImage);
        holder.nicknameText.setText(item.getNickname());
        holder.timeText.setText(item.getAddtime());
        holder.contentText.setText(item.getContent());
        return convertView;
    }

    static class ViewHolder {
        ImageView avatarImage;
        TextView nicknameText;
        TextView timeText;
        TextView contentText;
    }
}

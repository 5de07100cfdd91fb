package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.LogisticsResponse;

import java.util.List;

/**
 * 物流进度时间线（与 MyLogistics 同一行布局）：第一条蓝点深色字，其余灰点浅色字，首尾各去掉一段竖线
 */
public class LogisticsAdapter extends BaseAdapter {

    private Context context;
    private List<LogisticsResponse.LogisticsInfo.LogisticsStep> steps;

    public LogisticsAdapter(Context context, List<LogisticsResponse.LogisticsInfo.LogisticsStep> steps) {
        this.context = context;
        this.steps = steps;
    }

    @Override
    public int getCount() {
        return steps == null ? 0 : steps.size();
    }

    @Override
    public Object getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        StepHolder holder;
        if (view == null) {
            holder = new StepHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_my_logistics_item, null);
            holder.dotImage = (ImageView) view.findViewById(R.id.img_dot);
            holder.lineTop = view.findViewById(R.id.line_v1);
            holder.lineBottom = view.findViewById(R.id.line_v2);
            holder.contentText = (TextView) view.findViewById(R.id.content_tv);
            holder.timeText = (TextView) view.findViewById(R.id.time_tv);
            view.setTag(holder);
        } else {
            holder = (StepHolder) view.getTag();
        }
        boolean first = position == 0;
        holder.lineBottom.setVisibility(first ? View.INVISIBLE : View.VISIBLE);
        holder.lineTop.setVisibility(position == steps.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        int color = context.getResources().getColor(first ? R.color.color_333333 : R.color.color_999999);
        holder.contentText.setTextColor(color);
        holder.timeText.setTextColor(color);
        holder.dotImage.setImageResource(first ? R.drawable.blue_dot : R.drawable.dot_gray);
        holder.contentText.setText(steps.get(position).getContent());
        holder.timeText.setText(steps.get(position).getTime());
        return view;
    }

    class StepHolder {
        ImageView dotImage;
        View lineTop;
        View lineBottom;
        TextView contentText;
        TextView timeText;
    }
}

package com.qualarel.didi.client.appmode.index.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.bean.ChannelItem;
import com.qualarel.didi.client.appmode.index.index.IndexNewActivity;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.List;

/**
 * 首页频道标题栏：type 1 显示文字，type 2 显示图片；选中的标题高亮，点击切到该频道页
 */
public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.Holder> {
    private IndexNewActivity activity;
    private List<ChannelItem> items;
    private int selectedPosition;

    public TitleAdapter(IndexNewActivity activity, List<ChannelItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_index_channel_title, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        ChannelItem item = items.get(position);
        if (item.getType() == 2) {
            holder.name.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader2.load(activity, item.getImage(), holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(item.getName());
        }
        holder.name.setTextColor(position == selectedPosition ? 0xffff6600 : 0xff333333);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectPage(position);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.index_channel_title_name);
            image = (ImageView) view.findViewById(R.id.index_channel_title_image);
        }
    }
}

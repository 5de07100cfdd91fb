package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarel.didi.client.R;

import java.util.List;

/** 订单管理的横向标签（OrderManager）：选中的标签高亮，点击交给 OnTabClickListener。 */
public class OrderTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> titles;
    private Context context;
    private int selectedPosition;
    private OnTabClickListener listener;

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public OrderTabAdapter(List<String> titles, Context context) {
        this.titles = titles;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_tab, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView title = (TextView) holder.itemView.findViewById(R.id.order_tab_title);
        title.setText(titles.get(position));
        title.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTabClick(position);
                }
            }
        });
    }
}

package com.qualarel.didi.client.appmode.carnival.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.bean.RankPage;

import java.util.List;

/**
 * 积分榜的分组标签：选中的分组高亮，点击其他分组时选中它并通知监听
 */
public class GroupTabAdapter extends BaseGroupTabAdapter<GroupTabAdapter.TabHolder> {
    private Context context;
    private List<RankPage.RankGroup> groups;

    public GroupTabAdapter(Context context, List<RankPage.RankGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(context).inflate(R.layout.item_carnival_score_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(TabHolder holder, final int position) {
        holder.nameText.setText(groups.get(position).getName());
        holder.nameText.setTextColor(context.getResources().getColor(
                position == selectedPosition ? R.color.color_f6ce3a : R.color.color_999999));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != selectedPosition) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onGroupSelected(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    class TabHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        TabHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.score_tab_name);
        }
    }
}

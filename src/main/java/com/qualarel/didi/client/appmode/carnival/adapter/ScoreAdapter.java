package com.qualarel.didi.client.appmode.carnival.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.bean.ScoreItem;

import java.util.List;

/**
 * 积分榜的分组标签（横向），选中的一项高亮；点击交给 ScoreClickListener
 */
public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.ScoreHolder> {
    private Context context;
    private List<ScoreItem> items;
    private int selected = 0;
    private ScoreClickListener listener;

    public interface ScoreClickListener {
        void onScoreClick(int position);
    }

    public ScoreAdapter(Context context, List<ScoreItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnScoreClickListener(ScoreClickListener listener) {
        this.listener = listener;
    }

    public void selectPosition(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public ScoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScoreHolder(LayoutInflater.from(context).inflate(R.layout.item_carnival_score_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(ScoreHolder holder, final int position) {
        holder.nameText.setText(items.get(position).getName());
        holder.nameText.setTextColor(context.getResources().getColor(
                position == selected ? R.color.color_f6ce3a : R.color.color_999999));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onScoreClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ScoreHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        ScoreHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.score_tab_name);
        }
    }
}

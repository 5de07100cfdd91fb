package com.qualarel.didi.client.appmode.my.purchasemanager.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.SpecValue;

import java.util.List;

/**
 * 大规格列表：每个取值一格，显示该页已选的个数，点击切换到该页
 */
public class BigSpecAdapter extends RecyclerView.Adapter<BigSpecAdapter.Holder> {

    public interface OnBigSpecSelectListener {
        void onBigSpecSelected(int position);
    }

    private Context context;
    private List<SpecValue> values;
    // 每个大规格选中的个数（与 SpecSelectActivity 共用）
    private List<Integer> counts;
    private int selectedPosition;
    private OnBigSpecSelectListener listener;

    public BigSpecAdapter(Context context, List<SpecValue> values, List<Integer> counts) {
        this.context = context;
        this.values = values;
        this.counts = counts;
    }

    public void setOnBigSpecSelectListener(OnBigSpecSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_big_spec, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.nameView.setText(values.get(position).getName());
        holder.nameView.setSelected(position == selectedPosition);
        holder.nameView.setTextColor(position == selectedPosition ? 0xffff5555 : 0xff333333);
        int count = position < counts.size() ? counts.get(position) : 0;
        holder.countView.setText(String.valueOf(count));
        holder.countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onBigSpecSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView nameView, countView;

        Holder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.big_spec_name);
            countView = (TextView) itemView.findViewById(R.id.big_spec_count);
        }
    }
}

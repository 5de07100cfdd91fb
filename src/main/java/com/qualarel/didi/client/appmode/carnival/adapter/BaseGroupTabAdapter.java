package com.qualarel.didi.client.appmode.carnival.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 横向分组标签的公共部分：选中位置与选中监听
 */
public abstract class BaseGroupTabAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected int selectedPosition = 0;
    protected OnGroupSelectedListener listener;

    public interface OnGroupSelectedListener {
        void onGroupSelected(int position);
    }

    public void setOnGroupSelectedListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}

package com.qualarel.didi.client.common.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 把头部View、被包装的Adapter和尾部View依次排成一个RecyclerView.Adapter
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int TYPE_HEADER = -1000;
	private static final int TYPE_FOOTER = -2000;

	private final ArrayList<View> headerViews;
	private final ArrayList<View> footerViews;
	private final RecyclerView.Adapter adapter;

	public HeaderFooterAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews,
			RecyclerView.Adapter adapter) {
		this.headerViews = headerViews;
		this.footerViews = footerViews;
		this.adapter = adapter;
	}

	private int getInnerCount() {
		return adapter == null ? 0 : adapter.getItemCount();
	}

	@Override
	public int getItemCount() {
		return headerViews.size() + getInnerCount() + footerViews.size();
	}

	@Override
	public int getItemViewType(int position) {
		if (position < headerViews.size()) {
			return TYPE_HEADER - position;
		}
		int inner = position - headerViews.size();
		if (inner < getInnerCount()) {
			return adapter.getItemViewType(inner);
		}
		return TYPE_FOOTER - (inner - getInnerCount());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
			return new FixedViewHolder(headerViews.get(TYPE_HEADER - viewType));
		}
		if (viewType <= TYPE_FOOTER) {
			return new FixedViewHolder(footerViews.get(TYPE_FOOTER - viewType));
		}
		return adapter.onCreateViewHolder(parent, viewType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int inner = position - headerViews.size();
		if (inner >= 0 && inner < getInnerCount()) {
			adapter.onBindViewHolder(holder, inner);
		}
	}

	private static class FixedViewHolder extends RecyclerView.ViewHolder {
		FixedViewHolder(View itemView) {
			super(itemView);
		}
	}
}

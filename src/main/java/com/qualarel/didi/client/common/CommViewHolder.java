package com.qualarel.didi.client.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One list row for CommAdapter: the row is inflated once, kept as the convert view's tag, and its
 * child views are cached by id.
 */
public class CommViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private CommViewHolder(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/**
	 * A recycled row keeps its holder; a null convertView gets a new row.
	 */
	public static CommViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new CommViewHolder(context, parent, layoutId);
		}
		return (CommViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	public View getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public CommViewHolder setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}
}

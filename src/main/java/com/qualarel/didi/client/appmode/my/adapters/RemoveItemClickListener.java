/*
 * Removes one row from the demand list adapter's items and refreshes the list.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

/**
 * 移除需求项点击监听器
 *
 */
class RemoveItemClickListener implements android.view.View.OnClickListener {

	final DemandListAdapter adapter;
	final int position;
	
	RemoveItemClickListener(DemandListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Only positions before the last entry are removed; a click on the last row or any later
		// index changes nothing.
		if (position < adapter.items.size() - 1) {
			adapter.items.remove(position);
			adapter.notifyDataSetChanged();
		}
	}

}

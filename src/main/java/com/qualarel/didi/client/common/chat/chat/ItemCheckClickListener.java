package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

/**
 * A row's checkbox in edit mode: flips the row's selection and updates the delete count and the
 * select-all state.
 */
class ItemCheckClickListener implements View.OnClickListener {
	final MsgCenterActivity.MsgAdapter adapter;
	final int position;

	ItemCheckClickListener(MsgCenterActivity.MsgAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		MsgCenterActivity activity = adapter.activity;
		boolean selected = !(Boolean) adapter.selectMap.get(position);
		adapter.selectMap.put(position, selected);
		activity.selectedCount += selected ? 1 : -1;
		activity.tvDelete.setText("删除" + "(" + activity.selectedCount + ")");
		activity.updateSelectAll();
	}
}

package com.qualarel.didi.client.common.chat.chat;

import com.qualarel.didi.client.common.chat.beans.MsgCenterMsgBean;

import android.view.View;

/**
 * The bottom bar's delete button removes every selected entry, reloads the list and leaves edit
 * mode.
 */
class DeleteClickListener implements View.OnClickListener {
	final MsgCenterActivity activity;

	DeleteClickListener(MsgCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.adapter == null) {
			return;
		}
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			if ((Boolean) activity.adapter.selectMap.get(i)) {
				activity.handleMsgBean((MsgCenterMsgBean) activity.adapter.getItem(i));
			}
		}
		activity.loadData();
		activity.updateEmptyView();
		activity.setEditMode(activity.isEditMode);
	}
}

package com.qualarel.didi.client.common.chat.chat;

import com.qualarel.didi.client.common.chat.beans.MsgCenterMsgBean;

import android.view.View;

/**
 * The delete button behind a slid-open row removes that entry and reloads the list.
 */
class ItemMenuClickListener implements View.OnClickListener {
	final MsgCenterActivity.MsgAdapter adapter;
	final int position;

	ItemMenuClickListener(MsgCenterActivity.MsgAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		MsgCenterActivity activity = adapter.activity;
		activity.handleMsgBean((MsgCenterMsgBean) adapter.getItem(position));
		if (activity.openedSlideView != null) {
			activity.openedSlideView.closeSlide();
			activity.openedSlideView = null;
		}
		activity.loadData();
		activity.updateEmptyView();
	}
}

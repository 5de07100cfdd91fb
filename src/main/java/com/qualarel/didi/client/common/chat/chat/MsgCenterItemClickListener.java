package com.qualarel.didi.client.common.chat.chat;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.chat.beans.MsgCenterMsgBean;
import com.qualarel.didi.client.common.chat.beans.XmppIntentBean;
import com.qualarel.didi.client.common.chat.manager.LoginPrefs;
import com.qualarel.didi.client.common.views.SlideListView;

/**
 * In edit mode a tap selects or unselects the row. Otherwise a chat entry (type 2) opens the chat
 * with that merchant and every other entry opens the system messages of its type.
 */
class MsgCenterItemClickListener implements SlideListView.MyOnItemOnClickListener {
	final MsgCenterActivity activity;

	MsgCenterItemClickListener(MsgCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMyItemClick(View view, int position) {
		if (activity.isEditMode) {
			boolean selected = !(Boolean) activity.adapter.selectMap.get(position);
			activity.adapter.selectMap.put(position, selected);
			activity.selectedCount += selected ? 1 : -1;
			activity.adapter.notifyDataSetChanged();
			activity.tvDelete.setText("删除" + "(" + activity.selectedCount + ")");
			activity.updateSelectAll();
			return;
		}
		MsgCenterMsgBean msg = MsgCenterActivity.msgList.get(position);
		Intent intent = new Intent();
		if (msg.getType() == 2) {
			XmppIntentBean bean = new XmppIntentBean();
			bean.setName(msg.getMid() + "_2_dd@" + LoginPrefs.getServiceName(activity));
			bean.setTime(msg.getMsgCenterId());
			bean.setContent(msg.getTitle());
			bean.setType("null".equals(msg.getPhoto()) ? "" : msg.getPhoto());
			intent.putExtra("bean", bean);
			intent.setClass(activity, PersonalChat.class);
		} else {
			intent.putExtra("type", msg.getType());
			intent.setClass(activity, MsgSystemsActivity.class);
		}
		activity.startActivity(intent);
	}
}
